/*
 * Holder for success and error callback interfaces that extend Response2's; the class itself
 * cannot be instantiated.
 */
package unnamed;

/**
 * 网络请求的结果回调
 */
public final class Callbacks {
    private Callbacks() {
    }

    public interface SuccessCallback<T> extends Response2.SuccessCallback<T> {
    }

    public interface ErrorCallback extends Response2.ErrorCallback {
    }
}
