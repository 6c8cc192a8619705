/*
 * A base class for one placement's loader in which each public method forwards to an abstract hook
 * that a subclass implements, while the shared AdParams supply the activity and the listener. The
 * routing is fixed here: prepare calls resumeAd to preload, load calls pauseAd to load, and show
 * calls loadAd to display.
 */
package unnamed;

import android.app.Activity;

/**
 * 单个广告位的加载与展示（激励视频、插屏、开屏等），子类接入具体的广告实现。
 */
public abstract class AdLoader2 {
    protected final AdParams adParams;

    public AdLoader2(AdParams adParams) {
        this.adParams = adParams;
    }

    public AdParams getParams() {
        return adParams;
    }

    public void setListener(AdListenerAdapter listener) {
        // The listener is stored in the shared params, not in this object, so anything holding the
        // same AdParams sees the change.
        adParams.setListener(listener);
    }

    /** 预加载 */
    public void prepare() {
        resumeAd(adParams.getActivity());
    }

    /** 加载 */
    public void load() {
        pauseAd(adParams.getActivity());
    }

    /** 展示前的准备，默认无操作 */
    public void prepareShow() {
    }

    /** 在页面中展示 */
    public void show(Activity activity) {
        // Uses the activity passed here, not the one in params; attach behaves exactly like show.
        loadAd(activity, adParams);
    }

    /** 绑定页面并展示 */
    public void attach(Activity activity) {
        show(activity);
    }

    public void pause() {
        pauseLoadedAd();
    }

    public void stop() {
        showAd();
    }

    public void close() {
        stopAd();
    }

    public void cancel() {
        destroyAd();
    }

    public void destroy() {
        destroyAd();
    }

    public boolean isReady() {
        return isAdLoaded();
    }

    /** 广告来源（含 sourceId） */
    public AdInfo getAdSource() {
        return getAdInfo();
    }

    /** 在页面中展示广告 */
    protected abstract void loadAd(Activity activity, AdParams params);

    /** 加载广告 */
    protected abstract void pauseAd(Activity activity);

    /** 预加载广告 */
    protected abstract void resumeAd(Activity activity);

    protected abstract void resetAd();

    protected abstract void destroyAd();

    protected abstract void stopAd();

    protected abstract void showAd();

    protected abstract void preloadAd();

    protected abstract void pauseLoadedAd();

    protected abstract boolean isAdLoaded();

    public abstract AdInfo getAdInfo();
}
