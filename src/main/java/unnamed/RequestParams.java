package unnamed;

/**
 * 内容 (资讯频道) 请求参数: 内容位 id 与名称.
 */
public class RequestParams {

    public final String posId;
    public final String posName;

    public RequestParams(String posId, String posName) {
        this.posId = posId;
        this.posName = posName;
    }
}
