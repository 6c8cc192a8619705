/*
 * Each default method forwards to its partner (onSuccess and onConfigLoaded, onError and
 * onConfigFailed). An implementation therefore overrides one method of each pair, and a call to
 * either name reaches it.
 */
package unnamed;

/**
 * 用户账号信息的获取结果（实现 onSuccess/onError 或 onConfigLoaded/onConfigFailed 其中一组即可）
 */
public interface ConfigCallback {
    default void onSuccess(AppConfig2 info) {
        onConfigLoaded(info);
    }

    default void onError(String message) {
        onConfigFailed(message);
    }

    default void onConfigLoaded(AppConfig2 info) {
        onSuccess(info);
    }

    default void onConfigFailed(String message) {
        onError(message);
    }
}
