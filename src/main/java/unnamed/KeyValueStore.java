/*
 * Static entry point that returns the shared MediaStorePrefs instance.
 */
package unnamed;

/**
 * 调试设置的字符串键值存储, 即 {@link MediaStorePrefs}.
 */
public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static MediaStorePrefs getInstance() {
        return MediaStorePrefs.getInstance();
    }
}
