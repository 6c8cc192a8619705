/*
 * Compile-time flags, a version code and decoded key strings, plus the app folder name and channel
 * copied from AppConfig4.
 */
package unnamed;

public final class AppConstants {
    public static final boolean debugMode = false;
    public static final int versionCode = 1000200;
    public static final String prefixKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String userKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String deviceKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /** 应用的文件夹名 (日志等). */
    public static final String APP_FOLDER_NAME = AppConfig4.appFolder;
    /** 应用渠道. */
    public static final String CHANNEL = AppConfig4.channel;
}
