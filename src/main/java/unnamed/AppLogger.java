/*
 * Forwards log calls to android.util.Log only when the shared ThreadLevelConfig enables the
 * requested level. Each level has three overloads: a plain message, a message with an object whose
 * class and calling method enrich the tag, and a message with a Throwable. Every tag goes through
 * buildTag, so all emitted tags share a decoded prefix.
 */
package unnamed;

/**
 * Application logging utility that wraps Android's Log class.
 * <p>
 * Messages are only emitted when the selected level is enabled. When an object is passed,
 * its class name and the calling method name are prepended to the tag.
 * </p>
 */
public final class AppLogger {

    /**
     * These constants equal the android.util.Log priorities (VERBOSE 2 up to ASSERT 7), so they
     * can be passed straight to Log.println.
     */
    public static final int LEVEL_VERBOSE = android.util.Log.VERBOSE;

    public static final int LEVEL_DEBUG = android.util.Log.DEBUG;

    public static final int LEVEL_INFO = android.util.Log.INFO;

    public static final int LEVEL_WARN = android.util.Log.WARN;

    public static final int LEVEL_ERROR = android.util.Log.ERROR;

    public static final int LEVEL_ASSERT = android.util.Log.ASSERT;

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Built once in the static initializer and shared by all threads; every logging method checks
     * it before touching android.util.Log.
     */
    private static ThreadLevelConfig config;

    static {

        config = new ThreadLevelConfig();
    }

    public static final boolean isEnabled() {
        return config.isEnabled();
    }

    public static final boolean isDebugEnabled() {
        return config.isDebugEnabled();
    }

    /**
     * Reads the platform's per-tag setting directly and ignores config, so it can disagree with
     * isLevelEnabled.
     */
    public static final boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Concatenates the decoded prefix with, when object is non-null, the object's class name, a
     * separator, the caller's method name and another separator, then appends tag. Stack index 2
     * skips buildTag (0) and the logging overload (1), so it names whoever called debug, info and
     * the rest; adding another layer between them would shift that. An exception returns the text
     * built so far, possibly without tag.
     */
    private static final String buildTag(String tag, Object object) {
        String value = StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            if (object != null) {
                value = value + object.getClass().getName();
                value = value + StringDecoder.decode(new byte[]{}, new byte[]{});
                // 调用方的方法名
                value = value + new Exception().getStackTrace()[2].getMethodName();
                value = value + StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            value = value + tag;
        } catch (Exception e) {
        }

        return value;
    }

    public static final String stackTraceOf(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Returns the platform's byte count when the message is logged, or -1 when the level is
     * disabled; the tag carries no class or method part because object is null.
     */
    public static final int println(int level, String tag, String msg) {
        if (config.isLevelEnabled(level)) {
            return android.util.Log.println(level, buildTag(tag, null), msg);
        }

        return -1;
    }

    public static final void verbose(String tag, String msg) {
        if (config.isLevelEnabled(LEVEL_VERBOSE)) {
            android.util.Log.v(buildTag(tag, null), msg);
        }
    }

    /**
     * Only the Object overloads pass a non-null object to buildTag; the Throwable overloads keep
     * the plain tag and hand the throwable to the platform.
     */
    public static final void verbose(String tag, String msg, Object objCls) {
        if (config.isLevelEnabled(LEVEL_VERBOSE)) {
            android.util.Log.v(buildTag(tag, objCls), msg);
        }
    }

    public static final void verbose(String tag, String msg, Throwable tr) {
        if (config.isLevelEnabled(LEVEL_VERBOSE)) {
            android.util.Log.v(buildTag(tag, null), msg, tr);
        }
    }

    public static final void debug(String tag, String msg) {
        if (config.isLevelEnabled(LEVEL_DEBUG)) {
            android.util.Log.d(buildTag(tag, null), msg);
        }
    }

    public static final void debug(String tag, String msg, Object objCls) {
        if (config.isLevelEnabled(LEVEL_DEBUG)) {
            android.util.Log.d(buildTag(tag, objCls), msg);
        }
    }

    public static final void debug(String tag, String msg, Throwable tr) {
        if (config.isLevelEnabled(LEVEL_DEBUG)) {
            android.util.Log.d(buildTag(tag, null), msg, tr);
        }
    }

    public static final void info(String tag, String msg) {
        if (config.isLevelEnabled(LEVEL_INFO)) {
            android.util.Log.i(buildTag(tag, null), msg);
        }
    }

    public static final void info(String tag, String msg, Object objCls) {
        if (config.isLevelEnabled(LEVEL_INFO)) {
            android.util.Log.i(buildTag(tag, objCls), msg);
        }
    }

    public static final void info(String tag, String msg, Throwable tr) {
        if (config.isLevelEnabled(LEVEL_INFO)) {
            android.util.Log.i(buildTag(tag, null), msg, tr);
        }
    }

    public static final void warn(String tag, String msg) {
        if (config.isLevelEnabled(LEVEL_WARN)) {
            android.util.Log.w(buildTag(tag, null), msg);
        }
    }

    public static final void warn(String tag, String msg, Object objCls) {
        if (config.isLevelEnabled(LEVEL_WARN)) {
            android.util.Log.w(buildTag(tag, objCls), msg);
        }
    }

    public static final void warn(String tag, String msg, Throwable tr) {
        if (config.isLevelEnabled(LEVEL_WARN)) {
            android.util.Log.w(buildTag(tag, null), msg, tr);
        }
    }

    public static final void error(String tag, String msg) {
        if (config.isLevelEnabled(LEVEL_ERROR)) {
            android.util.Log.e(buildTag(tag, null), msg);
        }
    }

    public static final void error(String tag, String msg, Object objCls) {
        if (config.isLevelEnabled(LEVEL_ERROR)) {
            android.util.Log.e(buildTag(tag, objCls), msg);
        }
    }

    public static final void error(String tag, String msg, Throwable tr) {
        if (config.isLevelEnabled(LEVEL_ERROR)) {
            android.util.Log.e(buildTag(tag, null), msg, tr);
        }
    }

}
