/*
 * Facade over the TimeSource singleton: update passes the server time in, and getCurrentTime reads
 * the corrected clock back. The class keeps no state of its own.
 */
package unnamed;

/**
 * 服务端配置中的时间: 保存服务端当前时间, 据此给出校准后的当前时间 (见 {@link TimeSource}).
 */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** 以服务端返回的当前时间 (毫秒) 更新. */
    public void update(long serverTimeMillis) {
        TimeSource.getInstance().update(serverTimeMillis);
    }

    public long getCurrentTime() {
        return TimeSource.getInstance().currentTimeMillis();
    }
}
