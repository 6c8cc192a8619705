/*
 * Generic single-value callback; onResult receives one value of type T.
 */
package unnamed;

/**
 * 单值结果回调
 */
public interface BooleanCallback<T> {
    void onResult(T result);
}
