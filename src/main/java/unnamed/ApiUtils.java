/*
 * The base URL is whatever DeviceInfoCollector.getSuffix returns for the given debug flag.
 */
package unnamed;

/**
 * 服务端地址.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    /** 当前环境的服务端地址. */
    public static String getBaseUrl(boolean isDebug) {
        return DeviceInfoCollector.getSuffix(isDebug);
    }
}
