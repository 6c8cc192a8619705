package unnamed;

public final class AppConfig {
    public static final boolean DEBUG = false;

    public static final String BASE_URL = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );

    public static final String CHANNEL_NAME = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );

}
