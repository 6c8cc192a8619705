/*
 * Base Volley request that sends a text body encoded as UTF-8 and labelled as JSON. Subclasses
 * parse the response into this app's NetworkResponse type. Cancelling clears the listener under a
 * lock, so a result that arrives late is dropped.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * 带文本请求体的请求基类: 请求体按 UTF-8 发送, 结果交给成功回调.
 */
public abstract class Request3<T> extends Request<T> {

    /**
     * Guards listener, because cancel and delivery can run on different threads.
     */
    private final Object lock = new Object();
    private final String requestBody;
    private Response2.Listener<T> listener;

    public Request3(int method, String url, String requestBody,
                    Response2.Listener<T> listener, Response2.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // After cancel, deliverResponse finds null and skips the callback.
            listener = null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        Response2.Listener<T> current;
        synchronized (lock) {
            // The listener is read under the lock but called outside it, so a slow callback never
            // holds the lock.
            current = listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }

    @Override
    protected final Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // Final, so every subclass parses through the app's wrapper type. The Response2 it gets
        // back is converted to Volley's type with toVolleyResponse.
        return parseNetworkResponse(new NetworkResponse(response)).toVolleyResponse();
    }

    protected abstract Response2<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public String getBodyContentType() {
        // The charset label comes from getParamsEncoding, while getBody always encodes in UTF-8.
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getPostBodyContentType() {
        // The older post-body methods delegate here, so both request paths send the same type and
        // body.
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }
}
