/*
 * Keeps process-wide screen metrics and scale factors in static fields and offers helpers for
 * dp/px conversion and design-relative scaling. init or initScreenMetrics fills density, usable
 * screen size and scale factors from the context's DisplayMetrics. It then reads the real display
 * size by reflection and derives navigation-bar offsets from it. Until that runs, the helpers work
 * from defaults such as density 1 and scale 1. The bitmap helpers crop images to a circle, turn
 * drawables into bitmaps, mask one bitmap with another and convert to and from Base64. The
 * TextView helpers thicken text with a stroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class DisplayHelper {

    /**
     * Set only once initScreenMetrics has a non-null context and resources. A call with a null
     * context therefore leaves init free to try again.
     */
    private static boolean initialized = false;

    // 用于UI标注参照图的尺寸
    private static int designWidth = -1;
    private static int designHeight = -1;

    // 设备真实尺寸
    private static int realHeightPx;
    private static int realWidthPx;

    // 定义偏移量用于兼容逻辑(虚拟导航栏的偏移量)
    private static int widthOffset;
    /**
     * Real height minus usable height. It is reset to 0 whenever the reflective size lookup fails.
     */
    private static int heightDiff;

    public static float density = 1.0f;
    public static float scaledDensity;
    public static int densityDpi;
    public static int screenHeightPx;
    public static int screenWidthPx;
    public static final int STROKE_THIN = 1;
    public static final int STROKE_MEDIUM = 2;

    private static int navBarHeight = -1;

    private static int layoutMode = -1;

    private static float widthScale = 1.0f;

    private static float heightScale = 1.0f;
    public static int unusedInt;
    /**
     * Default used when ViewConfiguration cannot be read; otherwise it is replaced by the scaled
     * touch slop.
     */
    public static int touchSlop = 15;
    public static int dpScale;
    public static int orientation;

    public static int getDesignHeight() {
        return designHeight;
    }

    private static Class displayClass;
    private static Method pointSizeMethod;

    /**
     * Loads a class by a decoded name and caches it. It then calls a decoded method with a Point
     * on the default display to get the full physical size. Offsets are real size minus usable
     * size: for example, real height 2400 and usable height 2280 give heightDiff 120. On any
     * exception the real size falls back to the usable size and heightDiff to 0, while widthOffset
     * keeps its earlier value. Orientation is recomputed even when context is null.
     */
    private static void updateRealScreenSize(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Display display = windowManager.getDefaultDisplay();
            try {
                if (displayClass == null) {
                    displayClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                Point realPoint = new Point();
                displayClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class).invoke(display, realPoint);

                realWidthPx = realPoint.x;
                realHeightPx = realPoint.y;

                widthOffset = realWidthPx - screenWidthPx;
                heightDiff = realHeightPx - screenHeightPx;
            } catch (Exception e) {
                realWidthPx = screenWidthPx;
                realHeightPx = screenHeightPx;

                heightDiff = 0;
            }
        }
        orientation = getOrientation();
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }

    public static void init(Context context) {

        // Only the first successful initialisation runs. Call initScreenMetrics directly to
        // refresh the values after the configuration changes.
        if (initialized) return;

        initScreenMetrics(context);
    }

    public static void setThinStroke(TextView textView) {
        setTextStroke(textView, STROKE_THIN);
    }

    /**
     * Compares the fields set only by setDesignSize. The defaults -1 and -1 give false, 480x800
     * gives true, and a landscape 800x480 gives false.
     */
    public static boolean isDesignSizeSet() {
        return designWidth < designHeight;
    }

    /**
     * Stores values supplied by the caller as they are. Until this is called, both getters return
     * -1.
     */
    public static void setNavBarMetrics(int layoutMode, int navBarHeight) {
        DisplayHelper.navBarHeight = navBarHeight;
        DisplayHelper.layoutMode = layoutMode;
    }

    /**
     * Truncates the result: 30 px at density 2.75 gives 10.9, returned as 10. pxToDpRound returns
     * 11 for the same input.
     */
    public static int pxToDp(float pxVal) {
        return (int) (pxVal / density);
    }

    public static int getHeightDiff() {
        return heightDiff;
    }

    /**
     * Scale factor 0 (never initialised to a usable size) or exactly 1 returns the input
     * unchanged. On a 1080-wide portrait screen the factor is 2.25, so 100 becomes 225.
     */
    public static int scaleWidth(int dimen) {
        if (widthScale != 0 && widthScale != 1.0) {
            return (int) (dimen * widthScale);
        }
        return dimen;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }

    public static float dpToPx(float dpVal) {
        return dpVal * density;
    }

    public static int dpToPxInt(float dpVal) {
        return (int) (dpVal * density);
    }

    /**
     * Crops to a square on the shorter side, then keeps only the pixels inside the inscribed
     * circle. For a 200x100 bitmap, roundPx is 50 and src is (50,0,150,100), a horizontally
     * centred square, and the output is 100x100. For tall or square bitmaps, src starts at the
     * top, so 100x200 uses rows 0 to 99.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int left = 0;
        int top = 0;
        int right = 0;
        int right2 = 0;
        float roundPx = 0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= height) {
            roundPx = width / 2;

            left = 0;
            top = 0;
            right2 = width;
            right = width;

            height = width;
        } else {

            roundPx = height / 2;

            float clip = (width - height) / 2;

            left = (int) clip;
            right = width - (int) clip;
            top = 0;
            right2 = height;

            width = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Rect src = new Rect(left, top, right, right2);
        final Rect dst = new Rect((int) 0, (int) 0, right2, right2);
        final RectF rectF = new RectF(dst);

        final Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        mPaint.setColor(0xff424242);

        // The opaque circle becomes the mask. SRC_IN then draws the bitmap only where that circle
        // has alpha, and every pixel outside it stays transparent.
        canvas.drawCircle(roundPx, roundPx, roundPx, mPaint);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, mPaint);
        return output;
    }

    public static void setDesignSize(int designWidth, int designHeight) {
        DisplayHelper.designWidth = designWidth;
        DisplayHelper.designHeight = designHeight;

    }

    /**
     * Screens wider than they are tall use an 800x480 reference, others 480x800. These locals
     * shadow the static design fields, so they only feed widthScale and heightScale. Example:
     * 1080x2160 portrait gives widthScale 2.25 and heightScale 2.7.
     */
    public static void initScreenMetrics(Context context) {
        if (context == null) return;
        if (context.getResources() == null) return;
        initialized = true;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidthPx = DisplayHelper.screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
        densityDpi = metrics.densityDpi;

        boolean isLandscape = screenWidthPx > screenHeightPx;

        int designWidth = 480;
        int designHeight = 800;
        if (isLandscape) {
            designWidth = 800;
            designHeight = 480;
        }

        // 按小数相除得到缩放比
        widthScale = (float) screenWidthPx / designWidth;
        heightScale = (float) screenHeightPx / designHeight;

        // Errors from ViewConfiguration are swallowed so that metric setup still completes with
        // the default touchSlop.
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Error ignore) {
        }

        // Must run after screenWidthPx and screenHeightPx are set, because the offsets and
        // orientation are computed against them.
        updateRealScreenSize(context);
    }

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest integer.
     */
    public static int pxToDpRound(float pxVal) {
        return (int) ((pxVal / density) + 0.5f);
    }

    /**
     * Multiplies a fraction by the field set through setDesignSize. Before that call the field is
     * -1, so the result is negated.
     */
    public static int scaleByDesignHeight(float sourceVal) {
        return (int) (sourceVal * designHeight);
    }

    public static void setMediumStroke(TextView textView) {
        setTextStroke(textView, STROKE_MEDIUM);
    }

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is lost. DEFAULT Base64 inserts line
     * breaks. Returns null for a null bitmap or when an IOException occurs.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int getScreenHeightPx() {
        return screenHeightPx;
    }

    /**
     * For example, 10 dp at density 2.75 is 27.5, and with 0.5 added it truncates to 28.
     */
    public static int dpToPxRound(float dpVal) {
        return (int) ((dpVal * density) + 0.5f);
    }

    /**
     * A negative width is clamped to 0. FILL_AND_STROKE draws both the fill and an outline, so
     * glyphs grow thicker by the stroke width. The wrappers pass 1, 2, 3 or 4.
     */
    public static void setTextStroke(TextView textView, int strokeWidth) {
        if (strokeWidth < 0) {
            strokeWidth = 0;
        }
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }

    public static void setThickStroke(TextView textView) {
        setTextStroke(textView, 4);
    }

    public static int scaleByDesignWidth(float val) {
        return (int) (designWidth * val);
    }

    /**
     * Returns 1 when the real width exceeds the usable width, otherwise 2. Example: real 2400
     * against usable 2280 gives 1, and equal widths give 2.
     */
    public static int getOrientation() {
        return realWidthPx > screenWidthPx ? 1 : 2;
    }

    public static int getRealHeightPx() {
        return realHeightPx;
    }

    /**
     * Either drawable may be null. Any exception during conversion or overlay turns into a null
     * result.
     */
    public static BitmapDrawable overlayDrawables(Context context, Drawable drawable, Drawable drawable2) {
        try {
            Bitmap bitmap = null;
            if (drawable != null) {
                bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : drawableToBitmap(drawable);
            }
            Bitmap bitmap2 = null;
            if (drawable2 != null) {
                bitmap2 = drawable2 instanceof BitmapDrawable ? ((BitmapDrawable) drawable2).getBitmap() : drawableToBitmap(drawable2);
            }
            return overlayBitmap(context, bitmap, bitmap2);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static int getScreenWidthPx() {
        return screenWidthPx;
    }

    /**
     * Opaque drawables use RGB_565, which takes half the memory of ARGB_8888. When allocation runs
     * out of memory, null is returned.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int i = drawable.getIntrinsicWidth();
        int i2 = drawable.getIntrinsicHeight();
        Bitmap bitmapCompatible = null;
        try {
            Bitmap.Config config;
            if (drawable.getOpacity() != PixelFormat.OPAQUE) {
                config = Bitmap.Config.ARGB_8888;
            } else {
                config = Bitmap.Config.RGB_565;
            }
            bitmapCompatible = Bitmap.createBitmap(i, i2, config);
        } catch (OutOfMemoryError ignore) {
            return bitmapCompatible;
        }
        Canvas canvas = new Canvas(bitmapCompatible);
        drawable.setBounds(0, 0, i, i2);
        drawable.draw(canvas);
        return bitmapCompatible;
    }

    public static int scaleHeight(int height) {
        if (heightScale != 0 && heightScale != 1.0) {
            return (int) (height * heightScale);
        }
        return height;
    }

    public static BitmapDrawable overlayDrawable(Context context, Bitmap bitmap, Drawable drawable) {
        try {
            return overlayBitmap(context, bitmap, drawable != null ? drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : drawableToBitmap(drawable) : null);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static Bitmap decodeBase64Bitmap(String str) {
        byte[] decode = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public static int getWidthOffset() {
        return widthOffset;
    }

    public static void setOutlineStroke(TextView textView) {
        setTextStroke(textView, 3);
    }

    /**
     * bitmap2 is the mask and also sets the output size. A null mask, a zero-sized source or any
     * exception returns null. The source is centre-cropped to a square and scaled to the mask
     * height (wide source) or mask width (tall source). It is then drawn horizontally centred and
     * bottom-aligned, and DST_IN keeps it only where the mask has alpha.
     */
    public static BitmapDrawable overlayBitmap(Context context, Bitmap bitmap, Bitmap bitmap2) {
        int width;
        int height;
        if (bitmap2 == null) {
            return null;
        }
        try {
            width = bitmap2.getWidth();
            height = bitmap2.getHeight();
            Bitmap compatibleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(compatibleBitmap);
            if (bitmap != null) {
                int bW = bitmap.getWidth();
                int bH = bitmap.getHeight();
                if (bW == 0 || bH == 0) {
                    return null;
                }
                Matrix matrix = new Matrix();
                float scale = 0f;
                int tH = 0;
                int tW;
                // Example with a 100x120 mask: a 300x200 source gives tW 50, a 200x200 crop and
                // scale 0.6, so it becomes 120x120 drawn at (0,0) and is clipped on the right. A
                // 200x300 source gives tH 50, scale 0.5 and 100x100 drawn at (0,20).
                if (bW > bH) {
                    tW = (bW - bH) / 2;
                    bW -= tW * 2;
                    scale = height / (float) bH;
                } else {
                    tH = (bH - bW) / 2;
                    bH -= 2 * tH;
                    scale = width / (float) bW;
                    tW = 0;
                }
                matrix.postScale(scale, scale);

                Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, tW, tH, bW, bH, matrix, true);

                // Both offsets are clamped at 0, so an oversized scaled bitmap is anchored at the
                // top-left rather than centred.
                int topOffset = Math.max(0, height - adjustedBitmap.getHeight());
                int leftOffset = Math.max(0, (width - adjustedBitmap.getWidth()) / 2);
                if (!adjustedBitmap.isRecycled()) {
                    canvas.drawBitmap(adjustedBitmap, leftOffset, topOffset, null);
                }
            }
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (!bitmap2.isRecycled()) {
                canvas.drawBitmap(bitmap2, 0f, 0f, paint);
            }
            return new BitmapDrawable(context.getResources(), compatibleBitmap);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static int getRealWidthPx() {
        return realWidthPx;
    }

    /**
     * Scales value by target/source, truncating: 50 scaled from 100 to 150 gives 75.
     */
    public static int scaleRatio(float value, float source, float target) {
        return (int) (value * (target / source));
    }

    /**
     * Cubic ease-out: progress 0.5 moves 1 - 0.125 = 0.875 of the way, so lerp(0, 100, 0.5) is
     * 87.5.
     */
    public static float lerp(float fromVal, float toVal, float progress) {
        return fromVal + ((toVal - fromVal) * (1f - ((1f - progress) * (1f - progress) * (1f - progress))));
    }

    public static int getDesignWidth() {
        return designWidth;
    }

    /** dp 换算成 px (四舍五入). */
    public static int dp2px(float dpVal) {
        return dpToPxRound(dpVal);
    }
}
