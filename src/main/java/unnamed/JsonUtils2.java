/*
 * Lenient converters for loosely typed JSON values, plus helpers that raise JSONException. Each
 * converter returns null rather than throwing when the input is null or cannot be converted. The
 * exception helpers always throw, so their return type only lets a caller write throw before the
 * call.
 */
package unnamed;

import org.json.JSONException;

public class JsonUtils2 {

    /**
     * 处理大于Integer.MAX_VALUE的情况
     */
    public static Long toLong(Object value) {
        // Strings are parsed as double and then truncated, so "12.9" gives 12 and "1e3" gives
        // 1000. Above 2^53 precision is lost, so "9007199254740993" gives 9007199254740992, and
        // out-of-range values clamp to Long.MAX_VALUE or Long.MIN_VALUE.
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Matches a String case-insensitively against two decoded constants. Any other String, and any
     * type other than Boolean or String (numbers included), gives null.
     */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return false;
            }
        }
        return null;
    }

    /**
     * Non-String values are rendered with String.valueOf, so 5 gives "5"; only null yields null.
     */
    public static String toStr(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return String.valueOf(value);
        } else {
            return null;
        }
    }

    /**
     * Number.intValue narrows without a range check, so Long 2147483648 becomes -2147483648.
     * Strings go through a double cast that clamps instead, so "2147483648" becomes 2147483647.
     */
    public static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Double.valueOf accepts "NaN" and "Infinity", so the result may be non-finite; pass it
     * through checkFiniteDouble when a finite value is required.
     */
    public static Double toDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * For a non-null value the message includes the value, its class name and the expected
     * jsonType; a null value gets a separate fixed message.
     */
    public static JSONException newTypeMismatchException(Object value, String jsonType) throws JSONException {
        if (value == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + value.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonType);
    }

    /**
     * 检查{@code value}是否为一个有限值。
     *
     * @return {@code value}本身。
     * @throws JSONException 假如{@code value}是无穷无尽或者非数字(NaN)。
     */
    public static double checkFiniteDouble(double value) throws JSONException {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        }
        return value;
    }

    /**
     * A null valueFound gives a message built from value alone. Otherwise the message holds
     * valueFound, value, the class name of valueFound, and jsonType.
     */
    public static JSONException newValueMismatchException(Object value, Object valueFound, String jsonType) throws JSONException {
        if (valueFound == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + valueFound + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + valueFound.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + jsonType);
    }
}
