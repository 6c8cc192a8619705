/*
 * Carries the outcome of parsing a network response: success holds the parsed result and its cache
 * entry with no error, while error holds only the VolleyError. toVolleyResponse turns that outcome
 * back into Volley's Response. The nested callback interfaces let callers implement only onSuccess
 * or onError, whose default methods serve Volley's onResponse and onErrorResponse.
 */
package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络请求的解析结果 (成功时带数据与缓存信息, 失败时带错误), 以及请求回调接口.
 */
public class Response2<T> {

    /** 成功回调 (Volley 形式). */
    public interface Listener<T> extends Response.Listener<T> {
    }

    /** 失败回调 (Volley 形式). */
    public interface ErrorListener extends Response.ErrorListener {
    }

    /** 成功回调. */
    public interface SuccessCallback<T> extends Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    /** 失败回调. */
    public interface ErrorCallback extends ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response2(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response2<T> success(T result, Cache.Entry cacheEntry) {
        return new Response2<>(result, cacheEntry, null);
    }

    public static <T> Response2<T> error(VolleyError error) {
        return new Response2<>(null, null, error);
    }

    /**
     * Only the error field is checked, so a success built with a null result still counts as
     * success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    /** 转为 Volley 的结果. */
    public Response<T> toVolleyResponse() {
        return isSuccess() ? Response.success(result, cacheEntry) : Response.error(error);
    }
}
