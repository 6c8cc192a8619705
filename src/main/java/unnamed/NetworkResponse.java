/*
 * Rebuilds a Volley response as this app's subtype by passing the same status, data, notModified
 * flag, timing and headers to the superclass constructor.
 */
package unnamed;

/**
 * 网络层返回的原始响应 (状态码, 数据, 响应头).
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
    }
}
