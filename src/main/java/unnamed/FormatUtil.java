/*
 * Static, stateless helpers that format numbers with patterns and unit suffixes from decoded
 * constants, plus small numeric checks and rounding.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * Util functions for String format 
 */
public class FormatUtil {
	
    public static String formatTwoDecimals(double v){
        return String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), v);
    }
    
    /**
     * Divides by 1024 per step and uses the first unit whose value is below 1024, rounded half-up
     * to scale places; e.g. 1536 bytes gives kb 1.5, so scale 2 yields "1.50" plus the second
     * suffix. Below 1024 bytes the raw double is printed unrounded, e.g. "512.0", and anything
     * from 1024 TB up stays in the last unit.
     */
    public static String formatBytes(double bytes, int scale) {
        double kb = bytes / 1024;
        if (kb < 1) {
            return bytes + StringDecoder.decode(new byte[] {}, new byte[] {});
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                BigDecimal bi = new BigDecimal(Double.toString(kb));
                return bi.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                        + StringDecoder.decode(new byte[] {}, new byte[] {});
            } else {
                double gb = mb / 1024;
                if (gb < 1) {
                    BigDecimal bi = new BigDecimal(Double.toString(mb));
                    return bi.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + StringDecoder.decode(new byte[] {}, new byte[] {});
                } else {
                    double tb = gb / 1024;
                    if (tb < 1) {
                        BigDecimal bi = new BigDecimal(Double.toString(gb));
                        return bi.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + StringDecoder.decode(new byte[] {}, new byte[] {});
                    } else {
                        BigDecimal bi = new BigDecimal(tb);
                        return bi.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + StringDecoder.decode(new byte[] {}, new byte[] {});
                    }
                }
            }
        }
    }
    
    /**
     * Character.isDigit fails signs, decimal points and spaces, while an empty string passes
     * because the loop never runs.
     */
    public static boolean isNumeric(String queryArgValue) {
        if (queryArgValue == null) {
            return false;
        }
        for (int i = 0; i < queryArgValue.length(); i++) {
            if (!Character.isDigit(queryArgValue.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    public static String formatFixed(double num) {
        return String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), num);
    }
    
    public static String formatPercentage(double num) {
        return String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), num);
    }
    
    /**
     * ints must be non-empty, since ints[0] seeds the maximum.
     */
    public static int max(int ints[]) {
        int max = ints[0];
        for (int i : ints) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }
    
    /**
     * Round to one decimals
     */
    public static double roundOneDecimal(double num) {
        // new BigDecimal(double) keeps the exact binary value, so 0.15 (stored as 0.1499999...)
        // rounds to 0.1.
        BigDecimal bd = new BigDecimal(num);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
}
