/*
 * getInstance and defaultInstance both return the same StorageProvider.getInstance result.
 */
package unnamed;

/**
 * MMKV 存储的入口, 即 {@link StorageProvider}.
 */
public final class KeyValueStore2 {

    private KeyValueStore2() {
    }

    public static StorageProvider getInstance() {
        return StorageProvider.getInstance();
    }

    public static StorageProvider defaultInstance() {
        return StorageProvider.getInstance();
    }
}
