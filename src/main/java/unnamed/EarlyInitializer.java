/*
 * One shared instance whose init only calls StorageProvider.initialize.
 */
package unnamed;

/**
 * 应用最早的初始化: 本地存储 (MMKV).
 */
public final class EarlyInitializer {

    private static final EarlyInitializer INSTANCE = new EarlyInitializer();

    private EarlyInitializer() {
    }

    public static EarlyInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        StorageProvider.getInstance().initialize();
    }
}
