/*
 * Volley request that sends and returns JSONObject. Delivery goes through handleResponse and
 * handleError, which subclasses can override to intercept results before they reach the listeners.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * JSON 请求基类: 以 JSONObject 为请求体和结果, 结果经 {@link #handleResponse} / {@link #handleError} 交付.
 */
public abstract class Request2 extends Request3<JSONObject> {

    private final String requestBody;

    public Request2(int method, String url, JSONObject requestObject,
                    Response2.Listener<JSONObject> listener, Response2.ErrorListener errorListener) {
        // The JSON is serialized once for the body. A null object means no body.
        super(method, url, requestObject == null ? null : requestObject.toString(), listener, errorListener);
        this.requestBody = requestObject == null ? null : requestObject.toString();
    }

    public Request2(String url, JSONObject requestObject,
                    Response2.Listener<JSONObject> listener, Response2.ErrorListener errorListener) {
        // Picks the method from the body. A null requestObject gives GET, and anything else gives
        // POST.
        this(requestObject == null ? Method.GET : Method.POST, url, requestObject, listener, errorListener);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Routed through handleResponse, whose default passes the result to Request3's listener
        // delivery.
        handleResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Routed through handleError, whose default is Volley's delivery to the error listener.
        handleError(error);
    }

    /** 把成功结果交给回调. */
    public void handleResponse(JSONObject response) {
        super.deliverResponse(response);
    }

    /** 把错误交给回调. */
    public void handleError(VolleyError error) {
        super.deliverError(error);
    }

    /** 创建请求时给定的地址 (含查询参数). */
    public String buildQueryString() {
        // Calls the inherited getUrl directly, so a subclass override of getUrl does not change
        // this value, unlike getRequestInfo.
        return super.getUrl();
    }

    /** 请求的地址与请求体, 用于日志. */
    public String getRequestInfo() {
        // A request without a body prints the URL followed by "null".
        return getUrl() + " " + requestBody;
    }
}
