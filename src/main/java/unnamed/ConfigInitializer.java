/*
 * Two-step setup. Builder.build creates an initializer holding the Application and tag and
 * publishes it as the static current one, replacing any earlier one. initialize then marks setup
 * as done, but only if some build has happened.
 */
package unnamed;

import android.app.Application;

/**
 * 业务组件的初始化配置：先由 Builder 生成配置，再 initialize
 */
public class ConfigInitializer {
    private static volatile ConfigInitializer current;
    private static volatile boolean initialized;

    private final Application application;
    private final String tag;

    private ConfigInitializer(Builder builder) {
        this.application = builder.application;
        this.tag = builder.tag;
    }

    /**
     * Returns null until the first build.
     */
    public static ConfigInitializer getCurrent() {
        return current;
    }

    /** 使用最近 build 的配置完成初始化 */
    public static synchronized void initialize() {
        // Before any build this call does nothing; once the flag is true it never resets, even
        // after a later build replaces current.
        if (current != null) {
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public Application getApplication() {
        return application;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final Application application;
        /**
         * Stays null unless setTag is called before build.
         */
        private String tag;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ConfigInitializer build() {
            ConfigInitializer initializer = new ConfigInitializer(this);
            current = initializer;
            return initializer;
        }
    }
}
