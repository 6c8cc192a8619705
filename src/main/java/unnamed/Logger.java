/*
 * Writes a debug line under the tag "WebCache" only when the caller passes enabled = true.
 */
package unnamed;

import android.util.Log;

/**
 * 按开关输出调试日志.
 */
public final class Logger {

    private static final String TAG = "WebCache";

    private Logger() {
    }

    public static void logIf(String message, boolean enabled) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
