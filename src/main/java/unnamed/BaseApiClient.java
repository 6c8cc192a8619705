package unnamed;

import android.content.Context;

/**
 * 应用服务端接口客户端的基类.
 * <p>
 * 每个客户端声明自己的服务路径 (模块名): 子类覆写 {@link #getUrl}, {@link #getEndpoint}, {@link #getModuleName},
 * {@link #getSignPath} 或 {@link #getTag} 之一; 这几个名字依次落到下一个, 所以无论覆写哪一个,
 * {@link #getServicePath} 及其别名都返回它.
 * </p>
 */
public abstract class BaseApiClient {

    protected final Context context;

    public BaseApiClient(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return getEndpoint();
    }

    public String getEndpoint() {
        return getModuleName();
    }

    public String getModuleName() {
        return getSignPath();
    }

    public String getSignPath() {
        return getTag();
    }

    public String getTag() {
        return "";
    }

    /** 本客户端的服务路径. */
    public String getServicePath() {
        return getUrl();
    }

    public String endpoint() {
        return getServicePath();
    }

    public String getSignKey() {
        return getServicePath();
    }

    public String getHost() {
        return getServicePath();
    }

    public String getAppId() {
        return getServicePath();
    }

    public String getUrlPrefix() {
        return getServicePath();
    }
}
