package unnamed;

public final class AppBuildConfig {
    public static final String CONFIG_PRIMARY   = StringDecoder.decode(
    		new byte[]{}, new byte[]{});
    public static final String CONFIG_SECONDARY = StringDecoder.decode(
    		new byte[]{}, new byte[]{});
    public static final String CONFIG_TERTIARY  = StringDecoder.decode(
    		new byte[]{}, new byte[]{});

    public static final boolean DEBUG_MODE = false;
    public static final int VERSION_CODE = 5010100;
}
