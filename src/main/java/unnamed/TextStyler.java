/*
 * Styles TextView text in two ways. highlightMatches wraps every regex match in decoded markup
 * that includes highlightTag and renders the result as HTML. applyGradient paints the text with a
 * vertical colour gradient.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Html;
import android.widget.TextView;

public class TextStyler {

    public static String highlightTag = StringDecoder.decode(new byte[]{},
        new byte[]{});

    public static void highlightMatches(String regex, String original, TextView textView) {
        // $0 is the whole match, so each match is kept and wrapped; a '$' or '\' inside
        // highlightTag would also be read as replacement syntax.
        String replacement = StringDecoder.decode(new byte[]{},
            new byte[]{})
            + highlightTag
            + StringDecoder.decode(new byte[]{},
            new byte[]{})
            + "$0"
            + StringDecoder.decode(new byte[]{},
            new byte[]{});
        String html = original.replaceAll(regex, replacement);
        textView.setText(Html.fromHtml(html));
    }

    public static void applyGradient(TextView textView, String startColor, String endColor) {
        // The gradient runs from the top down to one text-size height, and CLAMP repeats the end
        // colour below that; Color.parseColor throws IllegalArgumentException for a colour string
        // it cannot parse.
        LinearGradient gradient = new LinearGradient(0F,
            0F,
            0F,
            textView.getPaint().getTextSize(),
            Color.parseColor(startColor),
            Color.parseColor(endColor),
            Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /** 文字的渐变色样式 (见 {@link #applyGradient}). */
    public static void applyStyle(TextView textView, String startColor, String endColor) {
        applyGradient(textView, startColor, endColor);
    }
}
