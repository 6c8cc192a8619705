/*
 * Writes formatted messages to Logcat through Log.println. isLoggable allows everything here, and
 * log itself does not consult it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 把日志按格式输出到 Logcat; 子类以 {@link #isLoggable} 决定是否输出.
 */
public class DefaultLogAdapter {

    private final LogFormatStrategy formatStrategy;

    public DefaultLogAdapter(LogFormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        // A null or empty tag falls back to the format strategy's tag.
        String finalTag = TextUtils.isEmpty(tag) ? formatStrategy.tag : tag;
        Log.println(priority, finalTag, formatStrategy.format(message));
    }
}
