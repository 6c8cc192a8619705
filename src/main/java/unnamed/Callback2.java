/*
 * Lottie listener under a local name; onResult receives the task's value.
 */
package unnamed;

import com.airbnb.lottie.LottieListener;

/**
 * 结果回调 (Lottie 任务的成功/失败监听).
 */
public interface Callback2<T> extends LottieListener<T> {
    @Override
    void onResult(T result);
}
