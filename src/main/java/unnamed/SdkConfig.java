/*
 * Compile-time SDK constants: a numeric version code and a false debug flag, plus version name,
 * base URL and user agent strings that StringDecoder produces during class initialization.
 */
package unnamed;

public final class SdkConfig
{
  public static final int SDK_VERSION_CODE = 5010010;

  public static final boolean DEBUG = false;

  /** SDK版本号 */
  public static final String SDK_VERSION_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

  public static final String SDK_BASE_URL = StringDecoder.decode(new byte[]{},
          new byte[]{});

  /** 完整的User Agent */
  public static final String SDK_USER_AGENT = StringDecoder.decode(new byte[]{},
          new byte[]{});

}
