/*
 * Holds constants for the OpenID code: a fixed version number, a debug switch set to false, and
 * named strings such as TAG, APP_ID, APP_KEY, SECRET, service package, action, class, interface
 * descriptor and algorithm, each produced by StringDecoder.decode.
 */
package unnamed;

public final class OpenIdConfig {
    /**
     * A compile-time constant, so the compiler inlines it into code that uses it instead of
     * reading this class; DEBUG_ENABLED behaves the same way.
     */
    public static final int VERSION_CODE = 5010102;

    /**
     * Unlike the two primitives, these strings are computed at class initialization, on the first
     * access to any of them.
     */
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String APP_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String APP_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SECRET = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String ACCOUNT_PACKAGE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SERVICE_ACTION_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SERVICE_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SERVICE_CLASS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String INTERFACE_DESCRIPTOR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final boolean DEBUG_ENABLED = false;
}
