/*
 * Writes debug-level log lines only when DebugConfig reports debug mode, and uses the DeviceId tag
 * when the given tag is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 设备标识获取过程的调试日志 (仅调试版输出).
 */
public final class DeviceIdStore {

    private static final String TAG = "DeviceId";

    private DeviceIdStore() {
    }

    public static void log(String tag, String message) {
        if (DebugConfig.isDebug()) {
            Log.d(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(message));
        }
    }
}
