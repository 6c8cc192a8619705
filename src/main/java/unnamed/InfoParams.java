/*
 * Mutable holder passed to a module's loadInfo. Both fields stay null until they are set, and the
 * listener receives either success or failure.
 */
package unnamed;

/**
 * 资讯请求参数：内容配置的 key 与加载结果回调
 */
public class InfoParams {
    private String configKey;
    private InfoLoadListener loadListener;

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public InfoLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(InfoLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
