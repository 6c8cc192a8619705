package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字处理工具类
 * 包含常用的数字格式化、计算等功能
 */
public class NumberUtils {

    // 默认精度
    private static final int DEFAULT_SCALE = 10;

    /**
     * 格式化数字字符串
     * @param number 原始数字字符串
     * @return 格式化后的字符串
     */
    public static String formatNumber(String number) {
        try {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return df.format(Double.parseDouble(number));
        } catch (NumberFormatException e) {
            return number; // 如果解析失败，返回原始字符串
        }
    }

    /**
     * 格式化double类型数字
     * @param number 原始数字
     * @return 格式化后的字符串
     */
    public static String formatDouble(double number) {
         return formatDoubleText(number);
    }

    /**
     * 精确加法（基于String）
     * @param a 第一个数
     * @param b 第二个数
     * @param scale 精度
     * @return 相加结果字符串
     */
    public static String addString(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.add(bigB).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 精确加法（基于double，返回double）
     * @param a 第一个数
     * @param b 第二个数
     * @return 相加结果
     */
    public static double addDouble(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.add(bigB).doubleValue();
    }

    /**
     * 精确加法（基于String，返回BigDecimal）
     * @param a 第一个数
     * @param b 第二个数
     * @return 相加结果BigDecimal
     */
    public static BigDecimal addBigDecimal(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.add(bigB);
    }

    /**
     * 精确减法（基于String）
     * @param a 被减数
     * @param b 减数
     * @param scale 精度
     * @return 相减结果字符串
     */
    public static String subtractString(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.subtract(bigB).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 精确减法（基于double，返回double）
     * @param a 被减数
     * @param b 减数
     * @return 相减结果
     */
    public static double subtractDouble(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.subtract(bigB).doubleValue();
    }

    /**
     * 精确减法（基于String，返回BigDecimal）
     * @param a 被减数
     * @param b 减数
     * @return 相减结果BigDecimal
     */
    public static BigDecimal subtractToBigDecimal(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.subtract(bigB);
    }

    /**
     * 精确乘法（基于String）
     * @param a 第一个数
     * @param b 第二个数
     * @param scale 精度
     * @return 相乘结果字符串
     */
    public static String multiplyString(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.multiply(bigB).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 精确乘法（基于double，返回double）
     * @param a 第一个数
     * @param b 第二个数
     * @return 相乘结果
     */
    public static double multiplyDouble(double a, double b) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.multiply(bigB).doubleValue();
    }

    /**
     * 精确乘法（基于double和精度，返回double）
     * @param a 第一个数
     * @param b 第二个数
     * @param scale 精度
     * @return 相乘结果
     */
    public static double multiplyScaled(double a, double b, int scale) {
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        BigDecimal result = bigA.multiply(bigB);
        return roundDouble(result.doubleValue(), scale);
    }

    /**
     * 精确乘法（基于String，返回BigDecimal）
     * @param a 第一个数
     * @param b 第二个数
     * @return 相乘结果BigDecimal
     */
    public static BigDecimal multiplyBigDecimal(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.multiply(bigB);
    }

    /**
     * 精确除法（基于String）
     * @param a 被除数
     * @param b 除数
     * @param scale 精度
     * @return 相除结果字符串
     */
    public static String divideString(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.divide(bigB, scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 精确除法（基于String，默认精度）
     * @param a 被除数
     * @param b 除数
     * @return 相除结果字符串
     */
    public static String divideStringDefault(String a, String b) {
        return divideString(a, b, DEFAULT_SCALE);
    }

    /**
     * 精确除法（基于double和精度，返回double）
     * @param a 被除数
     * @param b 除数
     * @param scale 精度
     * @return 相除结果
     */
    public static double divideDoubleScaled(double a, double b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(Double.toString(a));
        BigDecimal bigB = new BigDecimal(Double.toString(b));
        return bigA.divide(bigB, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 精确除法（基于double，默认精度）
     * @param a 被除数
     * @param b 除数
     * @return 相除结果
     */
    public static double divideDoubleDefault(double a, double b) {
        return divideDoubleScaled(a, b, DEFAULT_SCALE);
    }

    /**
     * 精确取模/求余（基于String）
     * @param a 被除数
     * @param b 除数
     * @param scale 精度
     * @return 求余结果字符串
     */
    public static String remainderString(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.remainder(bigB).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 精确取模/求余（基于BigDecimal）
     * @param a 被除数
     * @param b 除数
     * @param scale 精度
     * @return 求余结果BigDecimal
     */
    public static BigDecimal remainderBigDecimal(BigDecimal a, BigDecimal b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return a.remainder(b).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 生成指定范围内的随机数
     * @param min 最小值
     * @param max 最大值
     * @return 随机数
     */
    public static int randomInRange(int min, int max) {
        if (max == min) {
            return max;
        }
        return (int)(Math.random() * (max - min + 1) + min);
    }

    /**
     * 生成0到max之间的随机数
     * @param max 最大值
     * @return 随机数
     */
    public static int randomInt(int max) {
        return randomInRange(0, max);
    }

    /**
     * 数字四舍五入到指定小数位
     * @param number 原始数字
     * @param scale 小数位数
     * @return 四舍五入后的数字
     */
    public static double roundDouble(double number, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd = new BigDecimal(Double.toString(number));
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 数字四舍五入到指定小数位（返回String）
     * @param number 原始数字字符串
     * @param scale 小数位数
     * @return 四舍五入后的数字字符串
     */
    public static String roundString(String number, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd = new BigDecimal(number);
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 数字大小比较
     * @param a 第一个数
     * @param b 第二个数
     * @return 如果a > b返回true，否则返回false
     */
    public static boolean isGreaterThan(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return bigA.compareTo(bigB) > 0;
    }

    /**
     * 两数相加后格式化
     * @param a 第一个数
     * @param b 第二个数
     * @return 相加后格式化的数字字符串
     */
    public static String addFormatted(String a, String b) {
        BigDecimal bigA = new BigDecimal(a);
        BigDecimal bigB = new BigDecimal(b);
        return new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(bigA.add(bigB).doubleValue());
    }

    /**
     * 格式化计数显示，一万及以上按万折算并保留一位小数
     * @param count 计数
     * @return 格式化后的字符串
     */
    public static String formatCount(long count) {
        if (count <= 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (count < 10000) {
            return String.valueOf(count);
        } else {
            BigDecimal bd = new BigDecimal(count / 10000.0);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bd.doubleValue() + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 格式化double类型数字
     * @param number 原始数字
     * @return 格式化后的字符串
     */
    public static String formatDoubleText(double number) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return df.format(number);
    }

    /**
     * 播放次数的显示 (见 {@link #formatCount})
     */
    public static String formatPlayCount(long count) {
        return formatCount(count);
    }

    /**
     * 两数相除 (见 {@link #divideDoubleDefault})
     */
    public static double div(double a, double b) {
        return divideDoubleDefault(a, b);
    }

    /**
     * 两数相乘 (见 {@link #multiplyBigDecimal})
     */
    public static BigDecimal multiplyToBigDecimal(String a, String b) {
        return multiplyBigDecimal(a, b);
    }

    /**
     * 两数相减 (见 {@link #subtractToBigDecimal})
     */
    public static BigDecimal subtractBigDecimal(String a, String b) {
        return subtractToBigDecimal(a, b);
    }

    /**
     * 两数相减 (见 {@link #subtractToBigDecimal})
     */
    public static BigDecimal subtract(String a, String b) {
        return subtractToBigDecimal(a, b);
    }
}
