/*
 * Holds the advertising system's shared constants: numeric limits and timings, debug and logging
 * switches, and string constants. Some strings are fixed to null, and the rest are produced by
 * StringDecoder during class initialization. Other classes read these fields directly; nothing
 * here has state that changes at runtime.
 */
package unnamed;

/**
 * 广告系统常量定义
 * 描述：集中管理广告系统相关常量
 */
public final class AdConstants {

    /**
     * These string constants are all null, so any code that reads one must allow for a null value.
     */
    public static final String STRING_1 = null;
    public static final String STRING_2 = null;
    public static final String STRING_3 = null;
    public static final String STRING_4 = null;
    public static final String STRING_5 = null;
    public static final String STRING_6 = null;
    public static final String STRING_7 = null;
    public static final String STRING_8 = null;
    public static final String STRING_9 = null;
    public static final String STRING_10 = null;
    public static final String STRING_11 = null;
    public static final String STRING_12 = null;
    public static final String STRING_13 = null;
    public static final String STRING_14 = null;
    public static final String STRING_15 = null;
    public static final String STRING_16 = null;
    public static final String STRING_17 = null;
    public static final String STRING_18 = null;

    /** 广告缓存过期时间 */
    public static final long CACHE_EXPIRY_MS = 600000L;

    /** 最大数量 */
    public static final int MAX_SIZE = 100;

    public static final String STRING_21 = null;
    public static final String STRING_22 = null;
    public static final String STRING_23 = null;
    public static final String STRING_24 = null;
    public static final String STRING_25 = null;
    public static final String STRING_26 = null;
    public static final String STRING_27 = null;
    public static final String STRING_28 = null;
    public static final String STRING_29 = null;
    public static final String STRING_30 = null;
    public static final String STRING_31 = null;
    public static final String STRING_32 = null;
    public static final String STRING_33 = null;
    public static final String STRING_34 = null;
    public static final String STRING_35 = null;
    public static final String STRING_36 = null;

    /** 调试模式 */
    public static final boolean DEBUG_MODE = false;

    public static final String STRING_38 = null;
    public static final String STRING_39 = null;
    public static final String STRING_40 = null;
    public static final String STRING_41 = null;
    public static final String STRING_42 = null;
    public static final String STRING_43 = null;
    public static final String STRING_44 = null;
    public static final String STRING_45 = null;

    /** 启用关键事件日志 */
    public static final boolean ENABLE_LOG = DEBUG_MODE;

    public static final String STRING_47 = null;
    public static final String STRING_48 = null;
    public static final String STRING_49 = null;
    public static final String STRING_50 = null;
    public static final String STRING_51 = null;

    // 运行时解码的字符串
    public static final String STRING_52 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_53 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_54 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_55 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_56 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_57 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_58 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_59 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_60 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_61 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_62 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_63 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_64 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_65 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_66 = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String STRING_67 = StringDecoder.decode(new byte[]{}, new byte[]{});

    /** 缓存大小限制 */
    public static final Integer CACHE_SIZE_LIMIT = 2500000;

    /** 未设置时间值 */
    public static final Long UNSET_TIME = -1L;

    /** 默认延迟时间 */
    public static final Integer DEFAULT_DELAY = 315;
}
