/*
 * Holds app-wide constants: a debug flag, strings decoded once by StringDecoder when the class
 * initializes, and a default threshold of 30 * 1000L = 30000 ms. All fields are static final and
 * fixed for the life of the process.
 */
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


    /** SDK 页面类名中的关键字与该 SDK 的辅助类名. */
    public static final String SDK_ACTIVITY_KEYWORD = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );

    public static final String SDK_HELPER_CLASS = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
            );

    /** 热启动开屏的默认后台时长阈值 (毫秒). */
    public static final long DEFAULT_BACKGROUND_THRESHOLD = 30 * 1000L;

}
