/*
 * Adds a request to the app-wide Volley queue and returns the same request, as Volley's add does.
 */
package unnamed;

import com.android.volley.Request;

/**
 * 把请求加入应用的请求队列.
 */
public final class HttpExecutor {

    private HttpExecutor() {
    }

    public static <T> Request<T> execute(Request<T> request) {
        return RequestQueueManager.getAppQueue().add(request);
    }
}
