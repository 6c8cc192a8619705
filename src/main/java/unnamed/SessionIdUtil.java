/*
 * Makes a random UUID and strips its four hyphens, leaving a 32-character hex string.
 */
package unnamed;

import java.util.UUID;

/**
 * 播放会话 id.
 */
public final class SessionIdUtil {

    private SessionIdUtil() {
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
