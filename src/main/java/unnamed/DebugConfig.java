/*
 * Reads the drama.debug system property on every call, so a change at runtime takes effect at
 * once; every alias returns the same result.
 */
package unnamed;

/**
 * 调试开关. 默认关闭 (正式版), 由系统属性 {@code drama.debug=true} 打开.
 */
public final class DebugConfig {

    public static final String PROPERTY = "drama.debug";

    private DebugConfig() {
    }

    public static boolean isDebug() {
        // parseBoolean ignores case: only the text true turns debug on, and an unset property or
        // any other text means off.
        return Boolean.parseBoolean(System.getProperty(PROPERTY, "false"));
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /** 是否调试环境 (决定使用哪个服务端地址). */
    public static boolean getEnvironment() {
        return isDebug();
    }

    /** 内容 SDK 使用的应用 id. */
    public static String channelId() {
        return AppConfig4.appId;
    }
}
