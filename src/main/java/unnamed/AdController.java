/*
 * Runs one ad placement through a loader that is created lazily. Load, preload and show all go
 * through obtainLoader, which builds the loader once from the context, the remembered activity,
 * the placement id and the current config, and then attaches an inner adapter. That adapter turns
 * each loader callback into the matching AdListener call. The loader stays cached until release or
 * destroy drops it, so only then does the next call build a new one with fresh parameters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;

/**
 * 单个广告位的请求控制：通过广告组件创建加载器，加载、预加载、展示，并把结果回调给 AdListener。
 */
public class AdController {
    private final Context context;
    private final AdOptions options;
    private AdConfig config;
    /**
     * Must be non-null by the time the loader reports events, because the inner adapter calls it
     * without a check.
     */
    private final AdListener listener;
    private final AdStats stats = new AdStats();

    private AdLoader loader;
    private Activity activity;

    public AdController(Context context, AdOptions options, AdConfig config, AdListener listener) {
        this.context = context;
        this.options = options;
        this.config = config;
        this.listener = listener;
    }

    private AdLoader obtainLoader(Activity host) {
        // A null host keeps the activity remembered earlier, which is what reload relies on. Once
        // the loader exists, a new host updates only this field, not the params already handed to
        // the loader.
        if (host != null) {
            activity = host;
        }
        if (loader == null) {
            AdParams params = new AdParams();
            params.setContext(context);
            params.setActivity(activity);
            params.setPositionId(getPlacementId());
            if (config != null) {
                params.setContainer(config.getContainer());
                params.setExtras(config.getExtras());
            }
            // The adapter is attached right after creation, before any load, preload or show
            // request reaches the loader.
            loader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
            loader.setListener(new LoaderListener());
        }
        return loader;
    }

    /** 加载广告，index 为重试序号（-1 表示首次） */
    public void load(Activity activity, int index) {
        obtainLoader(activity).loadAd();
    }

    public void preload(Activity activity) {
        obtainLoader(activity).preload();
    }

    public void reload() {
        // Dropping the loader first makes load build a new one, using the last remembered
        // activity.
        release();
        load(activity, -1);
    }

    public void show(Activity activity, AdConfig showConfig) {
        if (showConfig != null) {
            config = showConfig;
        }
        AdLoader current = obtainLoader(activity);
        // The loader's params are built only once, so a container supplied at show time is copied
        // into them here. Without this step, a container from a later show config would never
        // reach a loader that already exists.
        if (config != null && config.getContainer() != null && current.getParams() != null) {
            current.getParams().setContainer(config.getContainer());
        }
        current.showIn(activity);
    }

    public void pause() {
        if (loader != null) {
            loader.pause();
        }
    }

    public void resume() {
        if (loader != null) {
            loader.resume();
        }
    }

    public void close() {
        if (loader != null) {
            loader.close();
        }
    }

    public void release() {
        if (loader != null) {
            // Unlike close, release also forgets the loader, so the next load, preload or show
            // creates it again.
            loader.close();
            loader = null;
        }
    }

    public void destroy() {
        release();
        activity = null;
    }

    public AdStats getStats() {
        if (loader != null && loader.getAdInfo() != null) {
            stats.setRequestId(loader.getAdInfo().getRequestId());
        }
        return stats;
    }

    /** 广告 SDK 内部加载器；未接入广告 SDK 时为 null */
    public com.talratra.guang.adcore.ad.loader.AdLoader getAdLoader() {
        return null;
    }

    public AdConfig getConfig() {
        return config;
    }

    public String getPlacementId() {
        return options != null ? options.getPlacementId() : null;
    }

    public AdInfo getAdInfo() {
        return loader != null ? loader.getAdInfo() : null;
    }

    private class LoaderListener extends AdListenerAdapter {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded();
        }

        @Override
        public void onAdReady() {
            listener.onAdReady();
        }

        @Override
        public void onAdFailed(String message) {
            listener.onAdFailed(message);
        }

        @Override
        public void onAdError(ResultInfo result) {
            // An error that arrives as a ResultInfo is reported through the same onAdFailed as a
            // plain message, and a null result gives a null message.
            listener.onAdFailed(result != null ? result.getMessage() : null);
        }

        @Override
        public void onAdExposed() {
            // An exposure produces two calls in this order: onAdShown, then onAdImpression with
            // the loader's current ad info, which may be null.
            listener.onAdShown();
            listener.onAdImpression(getAdInfo());
        }

        @Override
        public void onAdClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onAdStart() {
            listener.onAdStarted();
        }

        @Override
        public void onAdComplete() {
            listener.onAdCompleted();
        }

        @Override
        public void onAdReward() {
            listener.onAdRewarded();
        }

        @Override
        public void onAdSkip() {
            listener.onSkippedVideo();
        }

        @Override
        public void onAdDismissed() {
            // Both dismiss and close map to onAdClosed, so a loader that reports both produces two
            // onAdClosed calls.
            listener.onAdClosed();
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed();
        }
    }
}
