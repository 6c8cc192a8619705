/*
 * Static helpers that turn drawables, resources and views into bitmaps or build simple colored
 * drawables. Bitmap allocation for cropping and view capture goes through createBitmapSafely,
 * which on OutOfMemoryError forces a garbage collection and retries a set number of times before
 * giving null. cropView builds on captureView, which is captureViewScaled at scale 1. That method
 * returns an ImageView's own bitmap when it holds a BitmapDrawable; otherwise it draws the view
 * onto a white bitmap through one shared Canvas under a lock. Most methods return null rather than
 * throwing when a drawable or bitmap cannot be made.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public class BitmapUtils2 {
	private static final String emptyString = "";

	/**
	 * Reused by every captureViewScaled call; it is only touched while its monitor is held, and it
	 * is left with no bitmap attached afterwards.
	 */
	private static final Canvas sharedCanvas = new Canvas();


    public static ColorFilter applyColorFilter(Drawable drawable, @ColorInt int color) {
        // LightingColorFilter multiplies each RGB channel by the first color and then adds the
        // second, keeping alpha; a black multiplier zeroes the original RGB, so every pixel takes
        // color's RGB but keeps its own transparency. The filter is returned whether or not
        // drawable is null.
        ColorFilter colorFilter = new LightingColorFilter(Color.argb(255, 0, 0, 0), color);
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
        return colorFilter;
    }

    public static Bitmap createBitmapFromResource(Context context, @DrawableRes int resId) {
        Drawable drawable = getDrawableSafely(context, resId);
        if (drawable != null) {
            // The bitmap takes the drawable's intrinsic size, and the drawable is stretched to
            // fill it exactly.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static GradientDrawable createRadialGradient(@ColorInt int startColor, @ColorInt int endColor, int radius,
                                                        @FloatRange(from = 0.0, to = 1.0) float x,
                                                        @FloatRange(from = 0.0, to = 1.0) float y) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius is in pixels, while the center is a fraction of the bounds, so x = 0.5 and y
        // = 0.5 puts it in the middle.
        drawable.setGradientRadius(radius);
        drawable.setGradientCenter(x, y);
        return drawable;
    }

    public static LayerDrawable createDualColorLayerDrawable(@ColorInt int topColor, @ColorInt int botColor, int barHeight, boolean isTop) {
        ShapeDrawable topBar = new ShapeDrawable();
        topBar.getPaint().setStyle(Paint.Style.FILL);
        topBar.getPaint().setColor(topColor);

        ShapeDrawable backgroundBar = new ShapeDrawable();
        backgroundBar.getPaint().setStyle(Paint.Style.FILL);
        backgroundBar.getPaint().setColor(botColor);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = topBar;
        drawables[1] = backgroundBar;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Layer 0 fills the whole bounds with topColor, and layer 1 paints botColor over it, inset
        // by barHeight from the top when isTop is set, otherwise from the bottom. For height 100,
        // barHeight 10 and isTop true, rows 0 to 9 show topColor and rows 10 to 99 show botColor.
        layerDrawable.setLayerInset(1,
                0,
                isTop ? barHeight : 0,
                0,
                isTop ? 0 : barHeight);

        return layerDrawable;
    }

    public static BitmapDrawable createRoundedDrawable(Resources resources, int width, int height, int borderRadius, @ColorInt int color) {
        final Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(image);
        final Paint paint = new Paint();

        if (color == 0) {
            color = 0;
        }

        // A new ARGB_8888 bitmap starts fully transparent, so with a radius the corners outside
        // the rounded rectangle stay see-through.
        if (borderRadius > 0) {
            // Block it into a rounded rectangle.
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            final RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, (float) borderRadius, (float) borderRadius, paint);
        } else {
            // Color image over.
            canvas.drawColor(color);
        }

        return new BitmapDrawable(resources, image);
    }

    /**
     * retryCount is the number of extra attempts, so 1 allows up to two allocations and 0 or less
     * allows one. Only OutOfMemoryError is caught; other errors from createBitmap propagate.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    @Nullable
    public static Drawable getDrawableSafely(Context context, @DrawableRes int resId) {
        try {
            return AppCompatResources.getDrawable(context,  resId);
        } catch (Exception e) {
            // The resource name is looked up only when the failure was not a NotFoundException,
            // because getResourceName would throw that exception again for a missing id.
            ErrorLogger.log(emptyString, StringDecoder.decode(new byte[]{}, new byte[]{}) + resId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (e instanceof Resources.NotFoundException ? null : context.getResources().getResourceName(resId)) + e.getMessage());
            return null;
        }
    }

    public static Bitmap cropView(View view, int left, int top, int right, int bottom) {

        Bitmap viewBitmap = captureView(view);
        if (viewBitmap == null) {
            return null;
        }
        // left, top, right and bottom are margins trimmed from each edge. For a 200 by 100 view
        // with left 10, right 20, top 5 and bottom 5, the result is 170 by 90, copied from source
        // rect (10, 5, 180, 95).
        Bitmap result = createBitmapSafely(
                view.getWidth() - right - left,
                view.getHeight() - top - bottom, Bitmap.Config.ARGB_8888, 1);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);

        Rect bounds = new Rect(left, top, view.getWidth() - right, view.getHeight() - bottom);
        Rect bounds2 = new Rect(0, 0, view.getWidth() - right - left, view.getHeight() - top - bottom);
        // White fills the result first, so transparent parts of the capture come out white.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(viewBitmap, bounds, bounds2, null);
        // A bitmap taken from an ImageView's BitmapDrawable belongs to that drawable, so only a
        // freshly drawn capture is recycled here.
        if (!(view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            viewBitmap.recycle();
        }

        return result;
    }

    /**
     * 将Drawable转化为Bitmap
     * @param drawable 被转换的Drawable
     * @return 转换好的Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so it stays shared with the
            // drawable.
            return ((BitmapDrawable)drawable).getBitmap();
        }


        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report a non-positive width or height and give null
        // here.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从View中获取图片.
     * @param view 需要捕获图片的目标View.
     * @return 捕获的Bitmap.
     */
    public static Bitmap captureView(View view) {
        return captureViewScaled(view, 1);
    }

    /**
     * 从View中获取图片, 并将图片缩放.
     *
     * @param view       需要捕获的View
     * @param scale      缩放比例
     * @return 捕获的Bitmap
     */
    public static Bitmap captureViewScaled(View view, float scale) {
        if (view instanceof ImageView) {    // ImageView的BitmapDrawable直接返回其Bitmap
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    // This path ignores scale and returns the ImageView's own bitmap.
                    return ((BitmapDrawable) drawable).getBitmap();
                }
            }
        }

        view.clearFocus();

        Bitmap bitmap = null;
        // Scaled sizes are truncated, so a width of 101 at scale 0.5 becomes 50.
        int viewWidth = (int) (view.getWidth() * scale);
        int viewHeight = (int) (view.getHeight() * scale);
        bitmap = createBitmapSafely(viewWidth, viewHeight, Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            // The lock keeps concurrent captures from drawing into each other's bitmaps through
            // the shared canvas.
            synchronized (sharedCanvas) {
                sharedCanvas.setBitmap(bitmap);
                // save and restore undo the scale, so the next capture starts from an unscaled
                // matrix.
                sharedCanvas.save();
                sharedCanvas.drawColor(0xffffffff);    // 画布颜色为白色
                sharedCanvas.scale(scale, scale);
                view.draw(sharedCanvas);
                sharedCanvas.restore();
                // Detaching the bitmap keeps the shared canvas from holding a reference to it.
                sharedCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }
}
