/*
 * Static, volatile holder for the current OAID and the AdConfig used to obtain it. The config
 * stays null until setConfig is called.
 */
package unnamed;

/**
 * 当前的 OAID 与获取 OAID 所用的广告配置 (含证书).
 */
public final class OaidManager {

    private static volatile String oaid = "";
    private static volatile AdConfig config;

    private OaidManager() {
    }

    public static AdConfig getConfig() {
        return config;
    }

    public static void setConfig(AdConfig adConfig) {
        config = adConfig;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        // A null value is stored as "", so getOaid never returns null.
        oaid = value == null ? "" : value;
    }
}
