/*
 * Derives and checks small numeric codes from the last characters of strings. charCheckDigit maps
 * a character to 1..8 and hexDigitValue maps it to 0..15. buildCode joins a last-character digit
 * and a three-character bucket number with a decoded separator. generateCode goes the other way:
 * it splits a digit and bucket pair and returns a timestamp followed by a hex suffix that gives
 * back that pair. containsCurrentCode tests whether a separated list holds the digit taken from
 * the device key's last character.
 */
package unnamed;

import android.text.TextUtils;

public class CodeUtils {
    public static final int NO_VALUE = -1;

    /**
     * Returns NO_VALUE when the device key is null or empty, otherwise the 1..8 digit of its last
     * character.
     */
    public static int currentCheckCode() {
        String akey = DeviceInfoCollector.getDeviceKey(AppUtils2.getApplication());
        if (TextUtils.isEmpty(akey) || akey.length() < 1) {
            return NO_VALUE;
        }
        return charCheckDigit(akey.charAt(akey.length() - 1));
    }

    public static int computeCheckValue(String input) {
        try {
            if (TextUtils.isEmpty(input) || input.length() < 3) {
                return 1;
            }
            char t = input.charAt(input.length() - 3);
            char b = input.charAt(input.length() - 2);
            char l = input.charAt(input.length() - 1);
            // The last three characters are read as a hex number and split into buckets of 41
            // values, so the result runs from 1 to 100; for example "0a3" gives 163 / 41 = 3, plus
            // 1, so 4.
            return (hexDigitValue(t) * 256 + hexDigitValue(b) * 16 + hexDigitValue(l)) / 41 + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int lastCharCode(String input) {
        if (!TextUtils.isEmpty(input) && input.length() >= 1) {
            char ch = input.charAt(input.length() - 1);
            return charCheckDigit(ch);
        }
        // 777 lies outside charCheckDigit's 1..8 range, so an empty input never matches a real
        // digit.
        return 777;
    }

    public static int hexDigitValue(char ch) {
        int base = ch;
        // Lowercase letters map to 10 and up ('a' is 10, 'f' is 15), while digits keep their code
        // point, whose remainder mod 16 is their value because '0' is 48.
        if (ch >= 'a') {
            base = ch - 87;
        }
        try {
            return base % 16;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String buildCode(String input) {
        return lastCharCode(input) + StringDecoder.decode(new byte[]{}, new byte[]{}) + computeCheckValue(input);
    }

    public static boolean containsCurrentCode(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String target = String.valueOf(currentCheckCode());
        try {
            // String.split takes a regular expression, so the decoded separator is matched as a
            // pattern.
            String[] parts = input.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String p : parts) {
                // currentCheckCode may be -1, which then only matches a literal "-1" entry.
                if (target.equals(p)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String generateCode(String input) {
        String result = "";
        try {
            String[] sections = input.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int hundredDigit = Integer.parseInt(sections[0]);
            // Bucket b covers the values (b - 1) * 41 up to (b - 1) * 41 + 40, the same buckets
            // computeCheckValue produces.
            int rangeStart = (Integer.parseInt(sections[1]) - 1) * 41;
            int rangeEnd = rangeStart + 41;
            for (int i = rangeStart; i <= rangeEnd - 1; i++) {
                String hex = String.format("%03x", i);
                if (charCheckDigit(hex.charAt(hex.length() - 1)) == hundredDigit) {
                    // The first value whose last hex digit maps to the wanted digit wins; a
                    // missing section, bad number or no match leaves the empty result.
                    return System.currentTimeMillis() + hex;
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int charCheckDigit(char ch) {
        int base = ch;
        if (ch >= 'a') {
            base = ch - 87;
        }
        try {
            // Digits and letters are reduced mod 8 and shifted to 1..8; for example '7' (code 55)
            // gives 55 % 8 + 1 = 8, and 'a' (10) gives 3.
            return base % 8 + 1;
        } catch (Exception e) {
            return 1;
        }
    }
}
