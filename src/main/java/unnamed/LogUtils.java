/*
 * Writes warning-level lines under the fixed tag "BitmapCache".
 */
package unnamed;

import android.util.Log;

/**
 * 警告日志 (格式化文本).
 */
public final class LogUtils {

    private static final String TAG = "BitmapCache";

    private LogUtils() {
    }

    public static void log(String format, Object... args) {
        // String.format runs only when arguments are present, so a message with a literal % and no
        // arguments is logged unchanged.
        Log.w(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
