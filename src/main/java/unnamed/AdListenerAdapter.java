/*
 * A base class for loader callbacks in which every method is empty, so a subclass overrides only
 * the ones its loader calls. Loaders receive it through setListener and keep it in AdParams, and
 * AdController's inner adapter is one such subclass.
 */
package unnamed;

/**
 * 广告回调适配器：所有回调默认空实现，使用方只覆写关心的回调。
 */
public class AdListenerAdapter {

    public void onAdLoaded() {
    }

    public void onAdReady() {
    }

    public void onAdNoFill() {
    }

    public void onAdVisibilityCheck() {
    }

    public void onAdStart() {
    }

    public void onAdShow() {
    }

    /**
     * onAdShow, onAdShown and onAdShowed are separate methods, so overriding one does not catch
     * calls to the others. The same holds for the close, complete, skip and reward variants.
     */
    public void onAdShown() {
    }

    public void onAdShowed() {
    }

    public void onAdExposed() {
    }

    public void onAdClicked() {
    }

    public void onAdClose() {
    }

    public void onAdClosed() {
    }

    public void onAdDismissed() {
    }

    public void onAdComplete() {
    }

    public void onAdCompleted() {
    }

    public void onAdPause() {
    }

    public void onAdResume() {
    }

    public void onAdSkip() {
    }

    public void onAdPlay() {
    }

    public void onAdReward() {
    }

    public void onRewardVerified() {
    }

    public void onSkippedVideo() {
    }

    public void onVideoComplete() {
    }

    public void onReward() {
    }

    public void onLoadStart() {
    }

    public void onPrepared() {
    }

    public void onReady() {
    }

    public void onStart() {
    }

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onDismiss() {
    }

    public void onSkip() {
    }

    public void onSuccess() {
    }

    public void onTimeout() {
    }

    public void onCancel() {
    }

    public void onDestroy() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdError(String message) {
    }

    public void onError(String message) {
    }

    public void onCompleted(String message) {
    }

    /**
     * These overloads take a ResultInfo instead of a String, so overriding onAdFailed(String) does
     * not receive calls made with a ResultInfo, and the reverse is also true.
     */
    public void onAdFailed(ResultInfo result) {
    }

    public void onAdError(ResultInfo result) {
    }

    public void onAdShowFailed(ResultInfo result) {
    }

    public void onAdLoadInfo(ResultInfo result) {
    }

    public void onError(ResultInfo result) {
    }

    public void onResult(ResultInfo result) {
    }
}
