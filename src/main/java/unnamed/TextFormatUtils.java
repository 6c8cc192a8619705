/*
 * Builds styled or reshaped text for Android TextViews: size, color and strikethrough spans over
 * one or two pieces of text, manual line wrapping by measured character width, regex cleanup, and
 * compact number formatting. All methods are stateless statics. setWrappedText delegates to
 * setWrappedTextWidth, which wraps the output of cleanText. formatTwoDecimals and
 * formatNonNegative both round to two places and then hand off to toDisplayString.
 */
package unnamed;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字転写ツール
 *
 */
public class TextFormatUtils {
    public static SpannableStringBuilder applySizeSpan(CharSequence message, int startSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = SpannableString.valueOf(message);
        builder.append(spannableString);
        // The span is applied only when the text has at least two characters; empty or
        // one-character text comes back unstyled.
        if (builder.length() > 1) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(startSize);
            builder.setSpan(absoluteSizeSpan, 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 二つの文字列を別々の文字サイズで連結
     */
    public static SpannableStringBuilder concatWithSizes(CharSequence text, int startSize, CharSequence text1, int endSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableString = SpannableString.valueOf(text);
        SpannableString spannableString2 = SpannableString.valueOf(text1);
        builder.append(spannableString).append(spannableString2);

        // Same two-character guard, applied to the combined text.
        if (builder.length() > 1) {
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(startSize);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(endSize);
            builder.setSpan(sizeSpan1, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts where the first text ends; for example, "12" plus "px" gives
            // [0,2) at startSize and [2,4) at endSize.
            builder.setSpan(sizeSpan2, text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean matchesPattern(String target) {
        Pattern compile = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // matches() requires the whole target to match the pattern, not just a substring.
        return compile.matcher(target).matches();
    }

    /**
     * 表示幅に収まるよう改行を挿入して設定する
     * width が 0 の場合は TextView を測定して幅を求める
     */
    public static void setWrappedTextWidth(TextView text3, String str3, int width) {
        // Wrapping works on the cleaned text, while both fallback paths below set the raw str3.
        String removeLabel = cleanText(str3);
        Paint paint = text3.getPaint();
        // A width of 0 means measure the view with UNSPECIFIED specs, which gives its natural text
        // width; the horizontal padding is then subtracted.
        if (width == 0) {
            text3.setText(str3);
            text3.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = text3.getMeasuredWidth() - text3.getPaddingLeft() - text3.getPaddingRight();
        }
        float f = width;
        // A width still not positive skips wrapping and shows the raw text.
        if (((int) f) <= 0) {
            text3.setText(str3);
            return;
        }
        // Carriage returns are dropped, and each source line is wrapped on its own.
        String[] split = removeLabel.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        for (String str2 : split) {
            if (paint.measureText(str2) <= f) {
                sb.append(str2);
            } else {
                float width3 = 0.0f;
                // Widths add up character by character. When the running total passes f, a newline
                // is inserted and i2-- retries the same character on the new line. For example,
                // with f=10 and 4px characters, "abc" gives a=4, b=8, c=12 (too wide), so the
                // result is "ab\nc".
                for (int i2 = 0; i2 != str2.length(); i2++) {
                    char charAt = str2.charAt(i2);
                    width3 += paint.measureText(String.valueOf(charAt));
                    if (width3 <= f) {
                        sb.append(charAt);
                    } else {
                        sb.append("\n");
                        i2--;
                        width3 = 0.0f;
                    }
                }
            }
            sb.append("\n");
        }
        // Each line got a trailing newline; the last one is removed unless the input itself ended
        // with a newline.
        if (!removeLabel.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        text3.setText(sb.toString());
    }
    public static void setWrappedText(TextView textView, String str) {
        setWrappedTextWidth(textView, str, 0);
    }

    public static String cleanText(String body) {
        // Four regex replacements run in order, then every match of a further pattern is deleted
        // and the result trimmed.
        String step1 = body
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Pattern r = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Matcher m = r.matcher(step1);
        return m.replaceAll("").trim();
    }
    public static String formatWan(String num) {
        try {
            // parseInt throws for non-integer or out-of-range input; the catch turns that into an
            // empty string.
            int basenum = Integer.parseInt(num);
            // Below 10000 the input string is returned as is; for example, 25000 becomes 2.5
            // before formatting.
            if (basenum >= 10000) {
                double a = (double) basenum / 10000;
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), a);
            } else {
                return num;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }
    public static String formatMillionOrWan(String num) {
        try {
            int basenum = Integer.parseInt(num);
            // The million check comes first. For example, 2500000 is formatted as 2.5, and 35000
            // is formatted as 3.5 with the second pattern.
            if (basenum >= 1000000) {
                double a = (double) basenum / 1000000;
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), a);
            } else if (basenum >= 10000){
                double b = (double) basenum / 10000;
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
            }else {
                return num;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }

    /**
     * 打消線を追加する
     */
    public static CharSequence concatStrikethrough(CharSequence s1, CharSequence s2) {
        // String concatenation discards any spans already in s1 or s2; the strikethrough then
        // covers only the s2 part.
        CharSequence total = s1 + "" + s2;
        if (total.length() > 1) {
            SpannableString spannable = new SpannableString(total);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannable.setSpan(strikethroughSpan, s1.length(), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return total;
        }
    }

    /**
     * 色を追加
     * 第一部分の色を設定
     * 第二部分の色を設定
     */
    public static SpannableStringBuilder applyTwoColors(CharSequence text, int startIndex, int startColor, int endColor) {
        // startIndex must lie within 0..text.length(), because setSpan rejects ranges outside the
        // text.
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(text);
        if (text.length() > 1) {
            ForegroundColorSpan startColorSpan = new ForegroundColorSpan(startColor);
            ForegroundColorSpan endColorSpan = new ForegroundColorSpan(endColor);
            builder.setSpan(startColorSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(endColorSpan, startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence formatTwoDecimals(double value){
        BigDecimal bigDecimal = new BigDecimal(value);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(double) keeps the exact
        // binary value, so 2.675 rounds to 2.67.
        BigDecimal result = bigDecimal.setScale(2, 4);
        double v = result.doubleValue();
        return toDisplayString(v);
    }
    public static String toDisplayString(double value){
        String orign = String.valueOf(value);
        // When the text ends with the decoded suffix, the int-cast form is returned instead,
        // truncated toward zero.
        if (orign.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))){
            return String.valueOf((int)value);
        }else{
            return orign;
        }
    }
    public static CharSequence formatNonNegative(double value){
        // 负数都按0处理
        if (!(value > 0)){
            value = 0;
        }
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal result = bigDecimal.setScale(2, 4);
        double v = result.doubleValue();
        return toDisplayString(v);
    }
}
