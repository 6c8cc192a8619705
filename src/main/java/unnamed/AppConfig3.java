/*
 * Holds build-wide constants: three string keys produced by StringDecoder when the class loads, a
 * debug flag fixed at false and a version code.
 */
package unnamed;

public final class AppConfig3 {
    public static final String primaryConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String secondaryConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String tertiaryConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 3020000;
}
