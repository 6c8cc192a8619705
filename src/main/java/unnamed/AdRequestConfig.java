/*
 * An immutable bundle read by AdLayout. The channel string is parsed there into the CpuAdView
 * channel number, and the params supply the load listener that receives error messages.
 */
package unnamed;

import com.talratra.guang.content.base.model.ContentConfig;

/**
 * 百度内容页的请求参数：资讯请求、内容配置与频道
 */
public class AdRequestConfig {
    private final InfoParams params;
    private final ContentConfig config;
    private final String channel;

    public AdRequestConfig(InfoParams params, ContentConfig config, String channel) {
        this.params = params;
        this.config = config;
        this.channel = channel;
    }

    public InfoParams getParams() {
        return params;
    }

    public ContentConfig getConfig() {
        return config;
    }

    public String getChannel() {
        return channel;
    }
}
