/*
 * Extends the basic lifecycle callbacks with readiness, preload, impression, event and status
 * callbacks, all empty by default. AdController calls onAdReady and onAdImpression from its loader
 * adapter.
 */
package unnamed;

/**
 * 广告回调（含加载、曝光、奖励与状态变化），默认空实现
 */
public interface AdListener extends AdEventListener {
    default void onAdReady() {
    }

    default void onAdPreloaded() {
    }

    default void onAdShow() {
    }

    default void onAdExpose() {
    }

    default void onAdClick() {
    }

    default void onAdError(String message) {
    }

    default void onAdImpression(AdInfo info) {
    }

    default void onAdEvent(AdEvent event) {
    }

    default void onAdStatusChanged(AdInfo info) {
    }
}
