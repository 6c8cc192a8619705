/*
 * Reads the saved channel id from the default SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 已保存的渠道号 (由 {@link ChannelReader#saveChannelId} 写入); 没有保存时为 null.
 */
public final class ChannelSource {

    private ChannelSource() {
    }

    @SuppressWarnings("deprecation")
    public static String read(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Checking contains first separates a value that was never saved, which returns null, from
        // a stored 0, which returns "0".
        if (!prefs.contains(ChannelReader.channelKey)) {
            return null;
        }
        try {
            // The value is stored as an int and returned as its decimal string; a non-int value
            // under this key throws ClassCastException and yields null.
            return String.valueOf(prefs.getInt(ChannelReader.channelKey, 0));
        } catch (ClassCastException e) {
            return null;
        }
    }
}
