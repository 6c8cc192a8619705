/*
 * App-wide singleton around one private SharedPreferences file that stores string values only.
 * Writes use apply(), so they reach memory at once and disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串键值设置 (SharedPreferences), 主要存放调试面板写入的覆盖值 (服务端地址, 渠道, 构建号等).
 */
public final class MediaStorePrefs {

    private static final String PREFS_NAME = "media_store_prefs";
    private static volatile MediaStorePrefs instance;

    private final SharedPreferences prefs;

    private MediaStorePrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked lazy creation. The first call needs AppUtils2.getApplication() to already
     * return a context, because the preferences file is opened from it.
     */
    public static MediaStorePrefs getInstance() {
        if (instance == null) {
            synchronized (MediaStorePrefs.class) {
                if (instance == null) {
                    instance = new MediaStorePrefs(AppUtils2.getApplication());
                }
            }
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        // Returns defaultValue when the key is missing.
        return prefs.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
