package unnamed;

/**
 * 资讯频道列表请求：内容配置 key 与渠道
 */
public class NewsRequest {
    public String key;
    public String channelId;
}
