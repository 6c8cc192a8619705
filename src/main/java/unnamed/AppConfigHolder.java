/*
 * Holds one shared AppConfigHolder, created in the nested InstanceHolder class and copied into a
 * static field, whose public buildConfig field starts as a fresh AppBuildConfig and can later be
 * replaced.
 */
package unnamed;

public class AppConfigHolder {

    public AppBuildConfig buildConfig = new AppBuildConfig();

    private static final AppConfigHolder INSTANCE = InstanceHolder.getInstance();

    private AppConfigHolder() {

    }

    public static class InstanceHolder {
        private static final AppConfigHolder INSTANCE = new AppConfigHolder();

        private InstanceHolder() {

        }

        public static AppConfigHolder getInstance() {
            return INSTANCE;
        }
    }

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the config seen by every caller of getInstance, since they all receive the same
     * instance.
     */
    public void setBuildConfig(AppBuildConfig config) {
        buildConfig = config;
    }

    public AppBuildConfig getBuildConfig() {
        return buildConfig;
    }


}
