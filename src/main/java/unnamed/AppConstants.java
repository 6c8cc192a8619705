package unnamed;

public final class AppConstants {
    public static final boolean debugMode = false;
    public static final int versionCode = 1000200;
    public static final String prefixKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String userKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String deviceKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
