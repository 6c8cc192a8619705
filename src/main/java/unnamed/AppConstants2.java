/*
 * Holds fixed constants: a debug flag that is always false, three strings produced by
 * StringDecoder.decode once during class initialization, and a numeric version code.
 */
package unnamed;

public final class AppConstants2 {
    public static final boolean DEBUG = false;
    public static final String PRIMARY_STRING = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String SECONDARY_STRING = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String TERTIARY_STRING = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final int VERSION_CODE = 3010001;
}
