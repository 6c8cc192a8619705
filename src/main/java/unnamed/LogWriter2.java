/*
 * Fixed-tag debug, info and warning helpers, plus a debug helper with a caller-given tag.
 * String.valueOf turns a null message into the text "null" before logging.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志输出.
 */
public final class LogWriter2 {

    private static final String TAG = "AppLog";

    private LogWriter2() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
