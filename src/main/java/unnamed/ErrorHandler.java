/*
 * Single-method callback that receives a load failure message.
 */
package unnamed;

/**
 * 加载失败的回调.
 */
public interface ErrorHandler {
    void onLoadedError(String message);
}
