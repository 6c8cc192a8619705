package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {

    public static String toHexString(@ColorInt final int color) {
        return String.format(
                StringDecoder.decode(new byte[]{}, new byte[]{}), color);
    }

    /**
     * Set the alpha value of the {@code color} color.
     *
     * @param color    The source color
     * @param alpha    The alpha factor, multiplied with 255 to give the new alpha.
     */
    public static int withAlpha(@ColorInt int color, float alpha) {
        return applyAlpha(color, alpha, true);
    }

    /**
     * Set the alpha value of the {@code color} color.
     *
     * @param color    The source color
     * @param alpha    The alpha factor. Only the lower 8 bits of the result are used
     *                 as the new alpha.
     * @param absolute Pass {@code true} to overwrite the {@code color} color's alpha
     *                 with 255 times the given {@code alpha}.
     *                 Pass {@code false} to mix the given {@code alpha} with the
     *                 {@code color} color's alpha.
     */
    public static int applyAlpha(@ColorInt int color, float alpha, boolean absolute) {
        int alphaBase;
        if (absolute) {
            alphaBase = 255;
        } else {
            alphaBase = (color >> 24) & 255;
        }
        int alphaMod = (int) (alphaBase * alpha);
        return (color & 0x00FFFFFF) | (alphaMod << 24);
    }


    /**
     * Blend {@code color1} and {@code color2} per channel using the {@code ratio},
     * clamped to the range 0 to 1.
     */
    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        float clamped = MathUtils.clamp(ratio, 0.0F, 1.0F);
        int alpha1 = Color.alpha(color1);
        int a = (int) ((Color.alpha(color2) - alpha1) * clamped) + alpha1;
        int red1 = Color.red(color1);
        int r = (int) ((Color.red(color2) - red1) * clamped) + red1;
        int green1 = Color.green(color1);
        int g = (int) ((Color.green(color2) - green1) * clamped) + green1;
        int blue1 = Color.blue(color1);
        return Color.argb(a, r, g, (int) ((Color.blue(color2) - blue1) * clamped) + blue1);
    }

}
