package unnamed;

/**
 * 构建信息.
 */
public final class BuildConfig {

    private BuildConfig() {
    }

    public static final String CHANNEL = AppConfig4.channel;
}
