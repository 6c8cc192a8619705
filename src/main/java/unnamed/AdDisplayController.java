/*
 * Wraps one AdLoader, built from AdParams by the component manager, and passes its callbacks to a
 * caller's AdListenerAdapter through the inner AdListenerWrapper. The show methods either display
 * an ad in an activity, remembering a tip text or dialog config that the wrapper shows when the
 * loader reports ready, or fetch with a timer that reports failure if no load result arrives in
 * time. The handler, the timedOut flag, tipText and dialogConfig are shared by the outer show
 * methods and the wrapper's callbacks, which is how a timeout and a later real result stay in
 * step. With debug config enabled, a stored preference or a debug toggle replaces the real load
 * with delayed simulated callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.AdTipView;
import com.syvetor.drama.debug.DramaDebug;
import com.syvetor.web.view.webdialog.Dialog2;

public class AdDisplayController {

    private final AdLoader adLoader;

    /**
     * Stays null after the AdParams-only constructor until a setListener call, and every private
     * simulation method checks for null, so those calls do nothing until a listener is set.
     */
    private AdListenerWrapper listenerWrapper;

    /**
     * Built with the no-argument Handler, so it posts to the looper of the thread that created
     * this controller; it only ever holds the pending timeout.
     */
    private Handler handler = new Handler();
    /**
     * Set by onTimeout after the failure is reported, so the next real onAdFailed or onAdDismissed
     * is swallowed once and then clears it.
     */
    private boolean timedOut = false;
    /**
     * Set by showDialog and consumed once in onAdReady, where a non-empty tipText takes priority
     * over it.
     */
    private Dialog2.Config dialogConfig = null;
    private String tipText;

    public AdDisplayController(AdParams params) {
        adLoader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
    }

    /**
     * Uses a separate loader created only to warm the cache for these params. A delay of 0 or less
     * preloads at once on the calling thread, and a positive delay defers it through
     * TaskScheduler.
     */
    public static void preload(AdParams params, int preLoadDelayTime) {
        if (preLoadDelayTime > 0) {
            TaskScheduler.runDelayed(() -> {
                AdLoader loader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
                loader.preload();
            }, preLoadDelayTime);
        } else {
            AdLoader loader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
            loader.preload();
        }
    }

    public AdDisplayController(Context context, String positionId, AdListenerAdapter userListener) {
        AdParams params = new AdParams();
        params.setContext(context);
        params.setPositionId(positionId);
        adLoader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
        listenerWrapper = new AdListenerWrapper(adLoader, userListener);
        adLoader.setListener(listenerWrapper);
    }

    public AdDisplayController(Context context, String positionId, ViewGroup adContainer, AdListenerAdapter userListener) {
        AdParams params = new AdParams();
        params.setContext(context);
        params.setPositionId(positionId);
        params.setBannerContainer(adContainer);
        adLoader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
        listenerWrapper = new AdListenerWrapper(adLoader, userListener);
        adLoader.setListener(listenerWrapper);
    }

    public AdDisplayController(AdParams params, AdListenerAdapter userListener) {
        adLoader = ComponentManager.Holder.getInstance().getAdComponent().createLoader(params);
        listenerWrapper = new AdListenerWrapper(adLoader, userListener);
        adLoader.setListener(listenerWrapper);
    }

    /**
     * Stores the wrapper on the loader's params instead of calling adLoader.setListener as the
     * constructors do, and replaces any earlier wrapper held by this controller.
     */
    public void setListener(AdListenerAdapter userListener) {
        listenerWrapper = new AdListenerWrapper(adLoader, userListener);
        adLoader.getParams().setListener(listenerWrapper);
    }

    /**
     * Returns the caller's own listener rather than the wrapper, or null when none has been set.
     */
    public AdListenerAdapter getListener() {
        return listenerWrapper != null ? listenerWrapper.userListener : null;
    }

    /** 以广告位 id 回调的展示监听 */
    public interface DisplayListener {
        void onAdShown(String unitId);

        void onAdDismiss(String unitId);

        void onAdClicked(String unitId);

        void onAdError(String unitId, String message);

        void onAdMissed(String unitId);

        void onTriggered();

        void onInterrupt();

        void onVideoShowSuccess(String unitId);

        void onAdBackLeft(String unitId, int left);
    }

    /**
     * Adapts position-id callbacks onto the adapter: exposure maps to onAdShown and completion to
     * onVideoShowSuccess, and both failure paths map to onAdError, with a null ResultInfo giving a
     * null message. onAdMissed, onTriggered, onInterrupt and onAdBackLeft are not called from
     * here.
     */
    public void setListener(DisplayListener displayListener) {
        setListener(new AdListenerAdapter() {
            @Override
            public void onAdExposed() {
                displayListener.onAdShown(getParams().getPositionId());
            }

            @Override
            public void onAdClicked() {
                displayListener.onAdClicked(getParams().getPositionId());
            }

            @Override
            public void onAdDismissed() {
                displayListener.onAdDismiss(getParams().getPositionId());
            }

            @Override
            public void onAdComplete() {
                displayListener.onVideoShowSuccess(getParams().getPositionId());
            }

            @Override
            public void onAdFailed(String message) {
                displayListener.onAdError(getParams().getPositionId(), message);
            }

            @Override
            public void onAdError(ResultInfo result) {
                displayListener.onAdError(getParams().getPositionId(), result != null ? result.getMessage() : null);
            }
        });
    }

    /**
     * Each callback first runs the superclass method and then forwards to userListener, which must
     * not be null. Some events fan out to two user methods, for example exposure calls both
     * onAdExposed and onAdShowed.
     */
    public class AdListenerWrapper extends AdListenerAdapter {
        private final AdListenerAdapter userListener;

        private final AdLoader loader;

        public AdListenerWrapper(AdLoader loader, AdListenerAdapter userListener) {
            this.loader = loader;
            this.userListener = userListener;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // A successful load cancels the pending timeout so onTimeout cannot later report a
            // failure for this request.
            handler.removeCallbacksAndMessages(null);
            userListener.onAdLoaded();
            userListener.onSuccess();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            userListener.onAdClicked();
        }

        @Override
        public void onAdDismissed() {
            super.onAdDismissed();
            handler.removeCallbacksAndMessages(null);
            // The timeout has already reported a failure, so this late callback is swallowed
            if (timedOut) {
                timedOut = false;
                return;
            }
            userListener.onAdDismissed();
        }

        @Override
        public void onAdExposed() {
            super.onAdExposed();
            userListener.onAdExposed();
            userListener.onAdShowed();
        }

        @Override
        public void onAdStart() {
            super.onAdStart();
            userListener.onAdStart();
        }

        @Override
        public void onAdFailed(String message) {
            super.onAdFailed(message);
            handler.removeCallbacksAndMessages(null);
            // If the timeout has already reported a failure, this real failure is dropped, so the
            // user sees one failure per request.
            if (timedOut) {
                timedOut = false;
                return;
            }
            userListener.onAdFailed(message);
            userListener.onError(message);
        }

        @Override
        public void onAdComplete() {
            super.onAdComplete();
            userListener.onAdComplete();
        }

        @Override
        public void onReward() {
            super.onReward();
            userListener.onReward();
        }

        @Override
        public void onVideoComplete() {
            super.onVideoComplete();
            userListener.onVideoComplete();
        }

        @Override
        public void onAdPause() {
            super.onAdPause();
            userListener.onAdPause();
        }

        @Override
        public void onAdResume() {
            super.onAdResume();
            userListener.onAdResume();
        }

        @Override
        public void onAdReady() {
            super.onAdReady();
            // Counts one readiness per position id in the shared usage store; loaders without
            // params or a position id are not counted.
            if (loader.getParams() != null && loader.getParams().getPositionId() != null) {
                AppUsageStore.instance.incrementCounter(loader.getParams().getPositionId());
            }

            // Shows the tip view only if an activity is on top, but clears tipText either way, so
            // a tip is never carried over to a later ready event.
            if (!TextUtils.isEmpty(tipText)) {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    AdTipView adTipView = new AdTipView(topActivity);
                    adTipView.setup(getParams().getPositionId(),
                            tipText, null);
                    adTipView.show(getParams().getPositionId());
                }
                tipText = null;
            } else if (dialogConfig != null) {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity != null) {
                    Dialog2 dialog = new Dialog2(topActivity);
                    dialog.show(dialogConfig);
                }
                dialogConfig = null;
            }

            // Forwarded after any tip or dialog has been shown, so the user callback runs with
            // that UI already up.
            userListener.onAdReady();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            userListener.onAdClosed();
        }

        @Override
        public void onAdError(ResultInfo result) {
            super.onAdError(result);
            userListener.onAdError(result);
        }
    }

    public AdInfo getAdInfo() {
        return adLoader.getAdInfo();
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    /**
     * Passes a null tip, which TextUtils.isEmpty treats as empty, so no tip view is attached to
     * this show.
     */
    public void show(Activity activity) {
        this.showTip(activity, null);
    }

    public AdParams getParams() {
        return adLoader.getParams();
    }

    /**
     * For example, showWithDefaultTimeout reports a failure through onTimeout if no load, failure
     * or dismissal callback arrives within 5000 ms of the fetch.
     */
    public void showWithDefaultTimeout() {
        this.showWithTimeout(5000);
    }

    /**
     * Identical to showWithTimeout; the fetch and timeout logic is shared.
     */
    public void loadWithTimeout(long timeoutMills) {
        showWithTimeout(timeoutMills);
    }

    public void showAdInLayoutDefault(Activity activity, String tip) {
        showTip(activity, tip);
    }

    public void showTip(Activity activity, String tip) {
        // Cancels any timeout left by an earlier showWithTimeout so it cannot fire during this
        // show.
        handler.removeCallbacksAndMessages(null);

        // In debug builds, a matching stored value skips the loader and, after a 1 ms delay,
        // simulates ready and exposure through releaseAd.
        if (DebugConfig.isEnabled()) {
            String value = MediaStorePrefs.getInstance().get(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TaskScheduler.runDelayed(() -> releaseAd(), 1);
                return;
            }
        }

        // Must be set before showIn, because the wrapper reads it in onAdReady, which the loader
        // may call during or after this call.
        tipText = tip;
        adLoader.showIn(activity);
    }

    /**
     * Follows the same steps as showTip, but queues a dialog in place of a tip view; the debug
     * path simulates ready and exposure through destroyAd.
     */
    public void showDialog(Activity activity, String tip) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isEnabled()) {
            String value = MediaStorePrefs.getInstance().get(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TaskScheduler.runDelayed(() -> destroyAd(), 1);
                return;
            }
        }

        dialogConfig = new Dialog2.Config();
        dialogConfig.duration = -1;
        dialogConfig.message = tip;
        adLoader.showIn(activity);
    }

    /**
     * Only this path starts the timeout. A debug match simulates a dismissal after 2000 ms, and
     * the debug fail toggle simulates a failure after 2000 ms; neither starts the timer.
     */
    public void showWithTimeout(long timeoutMills) {
        handler.removeCallbacksAndMessages(null);

        if (DebugConfig.isEnabled()) {
            String value = MediaStorePrefs.getInstance().get(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (value.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                TaskScheduler.runDelayed(() -> forwardShow(), 2000);
                return;
            }
        }

        if (DebugConfig.isEnabled() && DramaDebug.isAdFailEnabled()) {
            TaskScheduler.runDelayed(() -> notifyDebugFailed(), 2000);
            return;
        }

        adLoader.fetch();
        // Reset before the timer is posted so a flag left by an earlier timeout cannot swallow
        // this request's result.
        timedOut = false;
        // Posted on the shared handler so onAdLoaded, onAdFailed, onAdDismissed or a later show
        // call can cancel it with removeCallbacksAndMessages.
        handler.postDelayed(() -> onTimeout(), timeoutMills);
    }

    /**
     * Routes through the wrapper rather than the user listener, so a timedOut flag still set from
     * earlier is cleared here instead of reaching the user.
     */
    private void forwardShow() {
        if (listenerWrapper != null) {
            listenerWrapper.onAdDismissed();
        }
    }

    /**
     * Same sequence as releaseAd: calling onAdReady first lets any queued dialog or tip appear
     * before the exposure callbacks.
     */
    private void destroyAd() {
        if (listenerWrapper != null) {
            listenerWrapper.onAdReady();
            listenerWrapper.onAdExposed();
        }
    }

    private void releaseAd() {
        if (listenerWrapper != null) {
            listenerWrapper.onAdReady();
            listenerWrapper.onAdExposed();
        }
    }

    /**
     * Runs through the wrapper's onAdFailed, so the user gets both onAdFailed and onError, unless
     * a stale timedOut flag swallows it.
     */
    private void notifyDebugFailed() {
        if (listenerWrapper != null) {
            listenerWrapper.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reports the failure before setting timedOut, so this call reaches the user and only the
     * later real callback is dropped.
     */
    private void onTimeout() {
        if (listenerWrapper != null) {
            listenerWrapper.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        timedOut = true;
    }

    public void requestAd() {
        adLoader.request();
    }

    public boolean isAdReady() {
        return adLoader.isReady();
    }

    /**
     * Preloads only while the app preference reports the feature enabled; otherwise it does
     * nothing.
     */
    public void refreshIfOnline() {
        if (AppPrefs.getInstance().isFeatureEnabled()) {
            adLoader.preload();
        }
    }

    public void closeAd() {
        adLoader.close();
    }

    public void pauseAd() {
        adLoader.pause();
    }

    public void loadAd() {
        adLoader.loadAd();
    }
}
