/*
 * Logs at debug level only when DebugConfig.isDebug() is true. The tag is the activity's simple
 * class name, or "ListLogger" when the activity is null.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * 调试日志：按页面记录一条信息
 */
public class ListLogger {
    public static void log(Activity activity, String message) {
        if (DebugConfig.isDebug()) {
            Log.d(activity != null ? activity.getClass().getSimpleName() : "ListLogger", String.valueOf(message));
        }
    }
}
