/*
 * A static store for the application and the SDK config, written by init and read by the getters.
 */
package unnamed;

import android.app.Application;

/**
 * 记录广告 SDK 的初始化参数；广告 SDK 由广告组件在需要时读取。
 */
public class AdSdkInitializer {
    private static volatile Application application;
    private static volatile InitConfig2 config;

    public static synchronized void init(Application app, InitConfig2 initConfig) {
        application = app;
        config = initConfig;
    }

    /**
     * True only after init has received a non-null application and a non-null config; calling init
     * again with a null argument makes it false.
     */
    public static boolean isInitialized() {
        return application != null && config != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static InitConfig2 getConfig() {
        return config;
    }
}
