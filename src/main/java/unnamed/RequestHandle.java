/*
 * Wraps a sent Volley request so callers can cancel it or ask whether it was canceled; create and
 * of build the same kind of handle, and cancel and isCanceled forward straight to the request.
 */
package unnamed;

import com.android.volley.Request;

/**
 * 已发出请求的句柄, 可用来取消请求.
 */
public class RequestHandle {

    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    public static RequestHandle create(Request<?> request) {
        return new RequestHandle(request);
    }

    public static RequestHandle of(Request<?> request) {
        return create(request);
    }

    public Request<?> getRequest() {
        return request;
    }

    public void cancel() {
        request.cancel();
    }

    public boolean isCanceled() {
        return request.isCanceled();
    }
}
