/*
 * Logs at error level; String.valueOf turns a null message into the text null.
 */
package unnamed;

import android.util.Log;

/**
 * 错误日志.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
