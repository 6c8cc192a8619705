/*
 * Static debug logging helpers: each method forwards a message only when debugEnabled, which
 * DebugConfig decides once at class load. Info, warning and debug messages go through LogWriter2,
 * while errors go straight to Android's Log.e under logTag.
 */
package unnamed;

import android.util.Log;

/**
 * 调试输出工具类
 */
public class AppLog {

    public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean debugEnabled = DebugConfig.isEnabled();

    public static void logInfo(String message) {
        if (debugEnabled) {
            LogWriter2.info(message);
        }
    }

    public static void logWarning(String message) {
        if (debugEnabled) {
            LogWriter2.warning(message);
        }
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            LogWriter2.debug(message);
        }
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Log.e(logTag, message);
        }
    }

}
