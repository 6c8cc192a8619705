/*
 * Lifecycle callbacks with empty default bodies, so implementers override only what they need.
 * AdController's loader adapter calls these when its loader reports events.
 */
package unnamed;

/**
 * 广告生命周期事件监听
 */
public interface AdEventListener {
    default void onAdLoaded() {
    }

    default void onAdFailed(String message) {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onAdRewarded() {
    }

    default void onAdStarted() {
    }

    default void onAdCompleted() {
    }

    default void onSkippedVideo() {
    }
}
