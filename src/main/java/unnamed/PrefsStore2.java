/*
 * Wraps one private SharedPreferences file chosen by name. Instances made with the same name read
 * and write the same stored values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定名字的 SharedPreferences, 写入立即提交 (异步落盘).
 */
public class PrefsStore2 {

    private final SharedPreferences prefs;

    public PrefsStore2(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives null, not an empty string.
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
