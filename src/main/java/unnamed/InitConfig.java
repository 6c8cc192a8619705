/*
 * Plain mutable settings. Only initEnabled has a default, which is true; the other flags start
 * false and the references start null.
 */
package unnamed;

/**
 * 启动与广告 SDK 初始化的配置.
 */
public class InitConfig {
    public String appId;
    public String vendor;
    public boolean initEnabled = true;
    public boolean debugEnabled;
    public boolean restrictedChannel;
    /** 启动时打开的日志标记. */
    public StartupCollector startupFlags;
    public Class<?> mainActivityClass;
}
