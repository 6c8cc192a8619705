/*
 * Both flags read DebugConfig.isDebug on every call, so they always agree and follow the
 * drama.debug property.
 */
package unnamed;

/**
 * 运行环境与日志开关.
 */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    /** 是否调试环境. */
    public static boolean getEnvironment() {
        return DebugConfig.isDebug();
    }

    /** 是否写文件日志 (仅调试版). */
    public static boolean isLogEnabled() {
        return DebugConfig.isDebug();
    }
}
