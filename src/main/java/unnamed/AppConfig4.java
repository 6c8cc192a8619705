/*
 * Static constants that are resolved once, when the class loads. The host, channel, flavor and
 * product values come from JVM system properties through two helpers, and most of the other names
 * are aliases of those values. Because static fields initialize in declaration order, each derived
 * constant must stay below the constant it copies.
 */
package unnamed;

/**
 * 应用的构建与服务配置.
 * <p>
 * 服务端地址是一个设置: 系统属性 {@code drama.server.host} (备用地址 {@code drama.server.host2}),
 * 默认指向本机 {@code http://127.0.0.1:18080/}. 渠道与产品编号也可由系统属性设置.
 * 应用 id 与各 SDK 的 key/secret 未知, 留空.
 * </p>
 */
public final class AppConfig4 {

    private AppConfig4() {
    }

    private static String setting(String name, String defaultValue) {
        String value = System.getProperty(name);
        // A missing property and an empty property both fall back to the default, so an empty
        // value never overrides it.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    private static int intSetting(String name, int defaultValue) {
        try {
            // When the property is absent, the default is formatted and parsed back. A non-numeric
            // value such as "abc" also yields the default, while "12" yields 12.
            return Integer.parseInt(setting(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 应用服务端地址. */
    public static final String DEFAULT_HOST = setting("drama.server.host", "http://127.0.0.1:18080/");
    /** 应用服务端备用地址. */
    public static final String DEFAULT_SECONDARY_HOST = setting("drama.server.host2", DEFAULT_HOST);

    public static final String PACKAGE_NAME = "com.syvetor.drama";
    public static final String packageName = PACKAGE_NAME;
    public static final String appFolder = "drama";

    public static final String versionName = "1.0.0";
    public static final String appVersion = versionName;
    public static final String sdkVersion = versionName;
    public static final int BUILD_NO = 1;
    public static final int buildCode = BUILD_NO;

    /**
     * Read once at class load, so setting the property afterwards has no effect on these values.
     */
    public static final String channel = setting("drama.channel", "default");
    public static final String subChannel = setting("drama.subChannel", "");
    public static final String buildChannel = channel;
    public static final String flavor = setting("drama.flavor", "release");
    public static final String buildFlavor = flavor;
    public static final int productCode = intSetting("drama.productCode", 0);
    /**
     * Derived from the parsed integer, so it is always a decimal string such as "0" or "12", which
     * keeps APP_TAG numeric.
     */
    public static final String productId = String.valueOf(productCode);
    public static final String prdId = productId;
    /** 应用标记: 产品编号 (通知以它为 tag, 通知 id 由它算出, 须为数字). */
    public static final String APP_TAG = productId;
    public static final int DEFAULT_CHANNEL_ID = intSetting("drama.channelId", 0);
    public static final int DEFAULT_CONFIG_ID = 0;
    public static final int DEFAULT_VALUE = BUILD_NO;

    /** 正式环境的服务端地址, 与当前地址比较以选择统计服务. */
    public static final String deviceMode = DEFAULT_HOST;
    /** 调试面板中的备用环境地址. */
    public static final String altSuffix = DEFAULT_SECONDARY_HOST;
    public static final String serverUrl = DEFAULT_HOST;
    public static final String pathSuffix = "";
    public static final String ID_PREFIX = "";
    public static final String region = "CN";
    public static final String userAgent = "";
    public static final String privacyUrl = "";
    public static final String termsUrl = "";
    public static final String extra = "";
    /**
     * Captured from DebugConfig when this class first loads and not read again afterwards.
     */
    public static final boolean debugEnabled = DebugConfig.isDebug();

    public static final String APP_ID = "";
    public static final String appId = APP_ID;
    public static final String appKey = "";
    public static final String appSecret = "";
    public static final String PUSH_SECRET = "";
    public static final String baiduAppId = "";
}
