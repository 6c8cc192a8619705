/*
 * Returns the text after a start marker up to an end marker, or to the end of the text; null when
 * the start marker is absent.
 */
package unnamed;

public class SubstringUtils {
    public static String extractBetween(String text) {
        int from = text.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (from == -1) {
            return null;
        }
        int to = text.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (to != -1) {
            // 6 is added to the start marker's index; if the first end marker is not after that
            // point, its last occurrence is tried.
            int s = from + 6;
            if (s < to) {
                return text.substring(s, to);
            }
            int altTo = text.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (altTo != -1 && s < altTo) {
                return text.substring(s, altTo);
            }
        }
        // Reached when no end marker lies after the start offset.
        return text.substring(from + 6);
    }
}
