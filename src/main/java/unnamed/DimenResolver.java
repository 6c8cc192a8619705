/*
 * Converts dimension resources to pixels through the application's Resources. Every int method
 * other than getDimensionPixelSize forwards to it, and getDimenFloat forwards to getDimension.
 */
package unnamed;

import android.content.res.Resources;

/**
 * 把尺寸资源 (R.dimen.*) 换算成像素, 用应用的资源.
 */
public final class DimenResolver {

    private DimenResolver() {
    }

    private static Resources resources() {
        // Looks up Resources through AppUtils2 on every call rather than caching it.
        return AppUtils2.getApplication().getResources();
    }

    /** 尺寸的像素值 (取整, 至少 1px). */
    public static int getDimensionPixelSize(int dimenId) {
        // Rounds to whole pixels, and a non-zero size never rounds down to zero: 0.3px becomes
        // 1px.
        return resources().getDimensionPixelSize(dimenId);
    }

    /** 尺寸的像素值 (浮点). */
    public static float getDimension(int dimenId) {
        return resources().getDimension(dimenId);
    }

    public static float getDimenFloat(int dimenId) {
        return getDimension(dimenId);
    }

    public static int resolve(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getDimen(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getDimenPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int getDimenPixels(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int toPixel(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    public static int toPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }

    /**
     * Despite the name, this takes a dimension resource id, not a dp value, and returns that
     * resource's pixel size.
     */
    public static int dpToPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }
}
