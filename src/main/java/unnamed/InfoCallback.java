/*
 * onSuccess and onError are default aliases that forward to onResult and onFailure, so
 * implementers need only those two.
 */
package unnamed;

/**
 * 用户信息的获取结果
 */
public interface InfoCallback {
    void onResult(UserInfo2 info);

    void onFailure(String message);

    default void onSuccess(UserInfo2 info) {
        onResult(info);
    }

    default void onError(String message) {
        onFailure(message);
    }
}
