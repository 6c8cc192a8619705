/*
 * Four checks that decide whether the info entry is hidden. None of them uses its context
 * argument; each reads EnvironmentChecker or DeviceEnvironmentChecker directly.
 */
package unnamed;

import android.content.Context;

/**
 * 资讯内容的展示限制：按设备环境判断是否需要隐藏资讯入口
 */
public class DeviceInfoProvider {
    /** 模拟器等受限环境 */
    public static boolean isRestricted(Context context) {
        return EnvironmentChecker.isEmulator();
    }

    /** 应用包名校验未通过 */
    public static boolean isBlocked(Context context) {
        return !EnvironmentChecker.checkPackageName();
    }

    /** 设备上装有可疑应用 */
    public static boolean isLimited(Context context) {
        // Returns true as soon as the suspicious-app list has any entry.
        return !EnvironmentChecker.getSuspiciousApps().isEmpty();
    }

    /** 可疑设备型号 */
    public static boolean isHidden(Context context) {
        return DeviceEnvironmentChecker.isSuspiciousDevice();
    }
}
