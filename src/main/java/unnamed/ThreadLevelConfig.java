/*
 * Every check, isLevelEnabled included, returns DebugConfig.isDebug(), so the level argument has
 * no effect.
 */
package unnamed;

/**
 * 日志开关: 调试版输出全部级别的日志, 正式版不输出.
 */
public class ThreadLevelConfig {

    public boolean isEnabled() {
        return DebugConfig.isDebug();
    }

    public boolean isDebugEnabled() {
        return DebugConfig.isDebug();
    }

    public boolean isLevelEnabled(int level) {
        return isEnabled();
    }
}
