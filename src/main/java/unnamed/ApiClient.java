/*
 * Sends a JSON body by building a ServerJsonRequest with the two callbacks, passing it to
 * HttpExecutor, and returning a handle that wraps the same request.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 以普通 JSON 请求 ({@link ServerJsonRequest}) 向服务端发送数据.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static RequestHandle postJson(String url, JSONObject params,
                                         Response2.SuccessCallback<JSONObject> successCallback,
                                         Response2.ErrorCallback errorCallback) {
        ServerJsonRequest request = new ServerJsonRequest(url, params, successCallback, errorCallback);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }
}
