/*
 * Builds a JSON request, queues it on the app queue and returns a handle to it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 以压缩的 JSON 请求 ({@link GzipJsonRequest}) 向服务端发送数据.
 */
public final class HttpRequester {

    private HttpRequester() {
    }

    public static RequestHandle send(String url, JSONObject params,
                                     Response2.SuccessCallback<JSONObject> successCallback,
                                     Response2.ErrorCallback errorCallback) {
        GzipJsonRequest request = new GzipJsonRequest(url, params, successCallback, errorCallback);
        // Gzip is switched on for every request sent through this method.
        request.setShouldGzip(true);
        HttpExecutor.execute(request);
        return RequestHandle.create(request);
    }
}
