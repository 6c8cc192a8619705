/*
 * Loads a splash ad from one or, when a second ID is given, two ad units through the component
 * manager's ad provider, then shows whichever loaded unit pays more. loadAd builds one
 * AdEventListener shared by both loaders. Each unit's adapter sets atomic flags (loadNotified,
 * enabled, primaryFailed, secondaryFailed) and forwards to that listener, which reports to the
 * AdCallback. scheduleTimeouts posts a switch-delay check and an overall timeout on loadHandler,
 * and lock stops a load and the timeout from both reporting. showAd picks by eCPM and starts an
 * auto-close countdown on switchHandler; setCallback must come first, since nothing is delivered
 * while callback is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告加载器。<br>
 * 传入备用广告位 ID 时同时加载主、备两个广告位，展示时选择价格更高的一个。
 */
public class AdLoadManager {
    public final String tag = StringDecoder.decode(new byte[]{},new byte[]{});
    /**
     * -1 means the timeout has not been read yet; getTimeoutSeconds fills it from
     * SplashTimeoutConfig, and if that also returns -1 it is read again on the next call.
     */
    private int cachedTimeout = -1;

    /** 已到达的超时秒数，-1 表示尚未到达 */
    private final AtomicInteger elapsedSeconds = new AtomicInteger(-1);
    /** 标记是否已通知 onAdLoaded，防止重复通知 */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    /** 标记主广告位是否已加载成功 */
    private final AtomicBoolean loadNotified = new AtomicBoolean(false);
    /** 标记备用广告位是否已加载成功 */
    private final AtomicBoolean enabled = new AtomicBoolean(false);
    /** 标记主广告位是否加载失败 */
    private final AtomicBoolean primaryFailed = new AtomicBoolean(false);
    /** 标记备用广告位是否加载失败 */
    private final AtomicBoolean secondaryFailed = new AtomicBoolean(false);
    /** 标记加载总超时是否已触发 */
    private final AtomicBoolean primaryLoaded = new AtomicBoolean(false);
    
    /** onAdLoaded 与超时回调之间的同步锁对象 */
    private final Object lock = new Object();

    /**
     * Tasks posted here run on the main thread, so onTimeout and onDelayElapsed never run
     * concurrently with each other; clearTimeouts empties this handler only.
     */
    private Handler loadHandler = new Handler(Looper.getMainLooper());
    /** 主线程 Handler，用于广告展示后的倒计时 */
    private final Handler switchHandler = new Handler(Looper.getMainLooper());

    /** 标记是否传入了备用广告位 */
    private final AtomicBoolean hasSecondary = new AtomicBoolean(false);
    /**
     * Every notification checks this for null, so events arriving before setCallback are dropped.
     */
    private AdCallback callback;
    private AdEventListener eventListener;
    /**
     * Assigned from createAd in loadPrimaryAd and set back to null by destroy, after which
     * isAdReady in its adapter returns false.
     */
    private AdLoader2 primaryAd;
    private AdLoader2 secondaryAd;
    /** 实际用于展示的广告加载器，showAd 时根据价格决定是主还是备 */
    private AdLoader2 currentAd;






    /**
     * 展示后倒计时结束的回调，关闭当前展示的广告。
     */
    private void onSwitchTimeout(int showAdTimes) {
        String str = StringDecoder.decode(new byte[]{},new byte[]{}) + showAdTimes + StringDecoder.decode(new byte[]{},new byte[]{});
        // currentAd is whatever showAd last chose; if showAd found no loaded unit it is null and
        // nothing is closed.
        if (currentAd != null) {
            currentAd.close();
        }
    }


    /**
     * 加载广告。备用广告位 ID 非空时同时加载主/备广告位。
     *
     * @param context    上下文
     * @param primaryId  主广告位 ID
     * @param secondaryId 备用广告位 ID，为空时只加载主广告
     * @param container  广告容器
     */
    public void loadAd(@NonNull Context context, @NonNull String primaryId,
                       @Nullable String secondaryId, @NonNull ViewGroup container) {

        // A new listener is built on every loadAd call and stored in the field so onDelayElapsed
        // can reach it later.
        this.eventListener = new AdEventListener() {
            private boolean clicked = false;

            // Visibility, retry and prefetch events all end here, each passing the adapter's
            // isAdReady result on to onAdStateChanged.
            private void notifyVisibility(boolean visible) {
                String tag = StringDecoder.decode(new byte[]{},new byte[]{});
                String scene = StringDecoder.decode(new byte[]{},new byte[]{});
                if (callback != null) {
                    callback.onAdStateChanged(visible);
                }
            }

            public void onAdVisibilityChanged(boolean visible) {
                notifyVisibility(visible);
            }

            // Reached only from the primary adapter's onAdError, which maps that error to
            // onAdClosed.
            public void onAdDismissed() {
                String tag = StringDecoder.decode(new byte[]{},new byte[]{});
                String scene = StringDecoder.decode(new byte[]{},new byte[]{});
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            public void onAdRetry(boolean visible) {
                notifyVisibility(visible);
            }

            public void onAdPrefetched(boolean visible) {
                notifyVisibility(visible);
            }

            public void onAdExpanded() {
                if (callback != null) {
                    callback.onAdImpression();
                }
            }

            public void onAdClicked() {
                this.clicked = true;
            }

            // With two units, fallback is reported only once both have failed; if one failed while
            // the other already loaded, pending timers are cancelled and the loaded one is
            // reported at once. If one failed and the other is still pending, nothing happens yet.
            public void onAdFailed(String reason) {
                if (hasSecondary.get()) {
                    if (primaryFailed.get() && secondaryFailed.get()) {
                        String tag = StringDecoder.decode(new byte[]{},new byte[]{});
                        String scene = StringDecoder.decode(new byte[]{},new byte[]{}) + reason;
                        clearTimeouts();
                        if (callback != null) {
                            callback.onAdFallback();
                        }
                    } else {
                        if (loadNotified.get() || enabled.get()) {
                            clearTimeouts();
                            // This is the listener's own onAdLoaded, so the lock, the timeout flag
                            // and the once-only rule still apply.
                            onAdLoaded();
                        }
                    }
                } else if (primaryFailed.get()) {
                    String tag = StringDecoder.decode(new byte[]{},new byte[]{});
                    String scene = StringDecoder.decode(new byte[]{},new byte[]{}) + reason;
                    clearTimeouts();
                    if (callback != null) {
                        callback.onAdFallback();
                    }
                }
            }

            // Skipped entirely once the overall timeout has fired; otherwise it cancels the
            // remaining timers and reports loaded at most once. finished is set only when a
            // callback exists, so with no callback a later call can still report.
            public void onAdLoaded() {
                synchronized (lock) {
                    if (!primaryLoaded.get()) {
                        clearTimeouts();
                        if (callback != null && !finished.get()) {
                            String tag = StringDecoder.decode(new byte[]{},new byte[]{});
                            String scene = StringDecoder.decode(new byte[]{},new byte[]{});
                            callback.onAdLoaded();
                            finished.set(true);
                        }
                    }
                }
            }
        };

        // TextUtils.isEmpty treats both null and "" as no secondary unit.
        if (!TextUtils.isEmpty(secondaryId)) {
            hasSecondary.set(true);
        }

        // Both loads start in the same call without waiting on each other. None of the atomic
        // flags are reset here, so a second loadAd on this instance begins with the flags left by
        // the first.
        loadPrimaryAd(context, primaryId, container, this.eventListener);
        if (hasSecondary.get()) {
            loadSecondaryAd(context, secondaryId, container, this.eventListener);
        }
    }

    /**
     * Releases both loaders; currentAd is not touched here.
     */
    public void destroy() {
        if (primaryAd != null) {
            primaryAd.destroy();
            primaryAd = null;
        }
        if (secondaryAd != null) {
            secondaryAd.destroy();
            secondaryAd = null;
        }
    }

    /**
     * onAdLoaded and onAdFallback end the load phase, onAdSwitched means the overall timeout
     * passed first, onAdImpression comes from a completed ad, and onAdStateChanged carries the
     * readiness flag.
     */
    public interface AdCallback {
        void onAdLoaded();
        void onAdStateChanged(boolean isVisible);
        void onAdFallback();
        void onAdImpression();
        void onAdSwitched();
        void onAdClosed();
    }
    /**
     * 设置广告生命周期回调。
     */
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }


    /**
     * 取消加载阶段的所有定时任务。
     */
    public void clearTimeouts() {
        // Passing null removes every pending task on loadHandler, both the switch-delay check and
        // the overall timeout; the auto-close countdown on switchHandler is untouched.
        loadHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 展示广告。根据价格选择胜出广告，启动展示后的倒计时。
     *
     * @param activity 用于展示广告的 Activity
     */
    public void showAd(Activity activity) {
        // Choice rule: primary if loaded, secondary if only it loaded, and with both loaded the
        // strictly higher eCPM wins. Example: primary 12.0 and secondary 15.5 picks secondary,
        // while equal prices keep primary.
        currentAd = null;
        if (loadNotified.get()) {
            currentAd = primaryAd;
        }
        if (enabled.get()) {
            if (currentAd == null) {
                currentAd = secondaryAd;
                String str = StringDecoder.decode(new byte[]{},new byte[]{}) + computeTimeoutMillis() + StringDecoder.decode(new byte[]{},new byte[]{});
            } else {
                // Both loaders must return non-null ad info here, since neither getAdInfo call is
                // checked.
                double primaryPrice = currentAd.getAdInfo().getEcpm();
                double secondaryPrice = secondaryAd.getAdInfo().getEcpm();
                String str = StringDecoder.decode(new byte[]{},new byte[]{}) + primaryPrice + StringDecoder.decode(new byte[]{},new byte[]{}) + secondaryPrice;
                if (secondaryPrice > primaryPrice) {
                    currentAd = secondaryAd;
                    String winMsg = StringDecoder.decode(new byte[]{},new byte[]{});
                }
            }
        }

        if (currentAd != null) {
            // prepareShow is called before show on the chosen loader.
            currentAd.prepareShow();
            currentAd.show(activity);
            // The source ID falls back to "" when the loader has no ad source.
            String adu = currentAd.getAdSource() != null ? currentAd.getAdSource().getSourceId() : "";
            String line = StringDecoder.decode(new byte[]{},new byte[]{}) + adu;

            // The stored value is in seconds and -1 disables auto-close. Example: 5 posts
            // onSwitchTimeout(5) after 5000 ms, which closes currentAd; older countdowns are
            // removed first so only one is ever pending.
            int autoSkipDelay = TimeoutConfigStore.getInstance().getStoredTimeout();
            if (autoSkipDelay != -1) {
                switchHandler.removeCallbacksAndMessages(null);
                switchHandler.postDelayed(() -> onSwitchTimeout(autoSkipDelay), autoSkipDelay * 1000L);
            } else {
                String line2 = StringDecoder.decode(new byte[]{},new byte[]{});
            }
        } else {
            // With no loaded unit, any earlier countdown is cancelled so it cannot close an ad
            // later.
            switchHandler.removeCallbacksAndMessages(null);
            String line2 = StringDecoder.decode(new byte[]{},new byte[]{});
        }
    }


    /**
     * 启动加载阶段的倒计时：切换延迟到达时检查备用广告位，总超时到达时通知 onAdSwitched。
     */
    public void scheduleTimeouts() {
        // Clearing first means a repeated call replaces the timers instead of stacking duplicates.
        clearTimeouts();

        String line = StringDecoder.decode(new byte[]{},new byte[]{});
        // This value is used as milliseconds, for the post delay and for onTimeout.
        int adTimeout = TimeoutConfigStore.getInstance().getTimeoutMillis();

        // The switch task runs 10 ms before the switch delay, so even when the delay is capped to
        // the overall timeout it runs first. Example: 3 s config and a 5000 ms maximum give a
        // check at 2990 ms and the timeout at 5000 ms; a delay of 0 or less posts no check.
        int switchDelay = computeTimeoutMillis();
        if (switchDelay > 0) {
            loadHandler.postDelayed(() -> onDelayElapsed(switchDelay), switchDelay - 10);
        }
        loadHandler.postDelayed(() -> onTimeout(adTimeout), adTimeout);
    }

    /**
     * 加载总超时回调。
     */
    private void onTimeout(int timeoutMillis) {
        // Integer division stores whole seconds, so 5500 ms becomes 5.
        elapsedSeconds.set(timeoutMillis / 1000);
        String line = StringDecoder.decode(new byte[]{},new byte[]{}) + elapsedSeconds.get() + StringDecoder.decode(new byte[]{},new byte[]{});
        synchronized (lock) {
            // Under the same lock as onAdLoaded: if loading has not been reported, primaryLoaded
            // is set so any later load report is ignored, and onAdSwitched is sent instead.
            if (!finished.get()) {
                primaryLoaded.set(true);
                String line2 = StringDecoder.decode(new byte[]{},new byte[]{});
                if (callback != null) {
                    callback.onAdSwitched();
                }
            }
        }
    }


    /**
     * 切换延迟回调。备用广告位已加载成功时通知加载完成。
     *
     * @param timeoutMillis 切换延迟毫秒数
     */
    private void onDelayElapsed(int timeoutMillis) {
        String line = StringDecoder.decode(new byte[]{},new byte[]{}) + timeoutMillis + StringDecoder.decode(new byte[]{},new byte[]{});
        // Recording the elapsed seconds lets a secondary unit that loads later pass the check in
        // its adapter's onAdLoaded and report at once.
        elapsedSeconds.set(timeoutMillis / 1000);
        // A secondary unit that loaded before the delay was held back and is reported now.
        if (enabled.get()) {
            eventListener.onAdLoaded();
        }
    }

    /**
     * 启动指定广告的加载流程。
     *
     * @param loader 广告加载器
     */
    private void startAd(AdLoader2 loader) {
        // prepare is called before load on each loader.
        loader.prepare();
        loader.load();
    }

    /**
     * 计算切换延迟毫秒数，不超过加载总超时。
     */
    private int computeTimeoutMillis() {
        // Seconds from getTimeoutSeconds turned into milliseconds and capped at the overall
        // timeout. Example: 8 s with a 5000 ms maximum gives 5000, and a cached -1 gives -1000.
        int timeoutMillis = this.getTimeoutSeconds() * 1000;
        int maxTimeout = TimeoutConfigStore.getInstance().getTimeoutMillis();
        return timeoutMillis >= maxTimeout ? maxTimeout : timeoutMillis;
    }

    /**
     * 加载主广告位。
     */
    private void loadPrimaryAd(Context context, String adUnitId, ViewGroup container, @NonNull AdEventListener listener) {
        // Both units use the same request shape: context, unit ID, container and the splash flag.
        AdParams params = new AdParams();
        params.setContext(context);
        params.setAdId(adUnitId);
        params.setContainer(container);
        params.setSplash(true);
        params.setScene(StringDecoder.decode(new byte[]{},new byte[]{}));
        // The primary adapter also clears switchHandler on no-fill, visibility, failure, ready and
        // error events, which cancels any auto-close countdown; the secondary adapter does not.
        this.primaryAd = ComponentManager.Companion.getInstance().getAdProvider().createAd(params, new AdListenerAdapter() {
            private boolean isAdReady() {
                // Ready means the loader and its ad info exist and the provider reports that
                // info's source as available.
                return primaryAd != null && primaryAd.getAdInfo() != null && ComponentManager.Companion.getInstance().getAdProvider().isAvailable(primaryAd.getAdInfo().getSourceId());
            }

            @Override
            public void onAdNoFill() {
                switchHandler.removeCallbacksAndMessages(null);
                listener.onAdRetry(isAdReady());
            }

            @Override
            public void onAdLoaded() {
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{});
                // The flag is set before forwarding so onAdFailed and showAd see the primary as
                // loaded; a primary load reports at once, with no switch delay.
                loadNotified.set(true);
                listener.onAdLoaded();
            }

            @Override
            public void onAdVisibilityCheck() {
                switchHandler.removeCallbacksAndMessages(null);
                listener.onAdVisibilityChanged(isAdReady());
            }

            @Override
            public void onAdFailed(String errorMsg) {
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{}) + errorMsg;
                switchHandler.removeCallbacksAndMessages(null);
                // Set before forwarding because onAdFailed reads both failure flags.
                primaryFailed.set(true);
                listener.onAdFailed(errorMsg);
            }

            @Override
            public void onAdReady() {
                switchHandler.removeCallbacksAndMessages(null);
                listener.onAdPrefetched(isAdReady());
            }

            @Override
            public void onAdCompleted() {
                super.onAdCompleted();
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{});
                listener.onAdExpanded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdError(ResultInfo resultInfo) {
                super.onAdError(resultInfo);
                switchHandler.removeCallbacksAndMessages(null);
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{}) + resultInfo.getMessage() + StringDecoder.decode(new byte[]{},new byte[]{});
                // An error on the primary unit is passed on as a dismissal, which becomes
                // onAdClosed.
                listener.onAdDismissed();
            }
        });
        String line = StringDecoder.decode(new byte[]{},new byte[]{}) + adUnitId + StringDecoder.decode(new byte[]{},new byte[]{});
        // startAd uses the field just assigned from createAd.
        startAd(this.primaryAd);
    }


    /**
     * 加载备用广告位。
     */
    private void loadSecondaryAd(Context context, String adUnitId, ViewGroup container, AdEventListener listener) {
        AdParams params = new AdParams();
        params.setContext(context);
        params.setAdId(adUnitId);
        params.setContainer(container);
        params.setSplash(true);
        params.setScene(StringDecoder.decode(new byte[]{},new byte[]{}));
        this.secondaryAd = ComponentManager.Companion.getInstance().getAdProvider().createAd(params, new AdListenerAdapter() {
            private boolean isAdReady() {
                return secondaryAd != null && secondaryAd.getAdInfo() != null && ComponentManager.Companion.getInstance().getAdProvider().isAvailable(secondaryAd.getAdInfo().getSourceId());
            }

            @Override
            public void onAdNoFill() {
                listener.onAdRetry(isAdReady());
            }

            @Override
            public void onAdLoaded() {
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{});
                // Recorded even when not reported now, so onDelayElapsed, a primary failure or
                // showAd can still use the secondary.
                enabled.set(true);
                // Before the switch delay has elapsed, elapsedSeconds is -1, giving -1000, which
                // holds the report back. Example: with a 3000 ms delay, a load at 1200 ms waits
                // for onDelayElapsed at 2990 ms, while a load at 4000 ms sees 3000 >= 3000 and
                // reports. A delay of -1000 lets it report at once.
                if (elapsedSeconds.get() * 1000 >= computeTimeoutMillis()) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdVisibilityCheck() {
                listener.onAdVisibilityChanged(isAdReady());
            }

            @Override
            public void onAdFailed(String errorMsg) {
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{}) + errorMsg;
                // Set before forwarding so onAdFailed sees this failure when checking whether both
                // units failed.
                secondaryFailed.set(true);
                listener.onAdFailed(errorMsg);
            }

            @Override
            public void onAdReady() {
                listener.onAdPrefetched(isAdReady());
            }

            @Override
            public void onAdCompleted() {
                super.onAdCompleted();
                String logTag = StringDecoder.decode(new byte[]{},new byte[]{});
                String logMsg = StringDecoder.decode(new byte[]{},new byte[]{});
                listener.onAdExpanded();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }
        });
        String line = StringDecoder.decode(new byte[]{},new byte[]{}) + adUnitId;
        startAd(this.secondaryAd);
    }





    /**
     * 获取超时秒数，首次调用时读取并缓存。
     */
    public int getTimeoutSeconds() {
        // -1 doubles as "not read yet", so the config is read once unless it returns -1 itself.
        if(cachedTimeout == -1){
            SplashTimeoutConfig config = SplashTimeoutConfig.getInstance();
            cachedTimeout = config.getTimeout();
        }
        return cachedTimeout;
    }
    /**
     * Null before showAd runs or when showAd found no loaded unit.
     */
    public AdLoader2 getCurrentAd(){
        return currentAd;
    }


    //=============================================================================================
    //================================ Inner，Interface，Listener =================================
    //=============================================================================================
    public interface AdEventListener {
        void onAdVisibilityChanged(boolean isVisible);

        void onAdDismissed();

        void onAdRetry(boolean isAdReady);

        void onAdPrefetched(boolean isAdReady);

        void onAdExpanded();

        void onAdClicked();

        void onAdFailed(String errorMsg);

        /**
         * Called by the primary adapter on every load, by the secondary only once the switch delay
         * has elapsed, and also from onAdFailed and onDelayElapsed.
         */
        void onAdLoaded();
    }

    /**
     * Fields are bound by fastjson through the JSONField names.
     */
    public static class AdConfig {
        @JSONField(name = "timeout")
        public int timeout;
        @JSONField(name = "userGroup")
        public String userGroup;

        public String[] getUserGroups() {
            // Returns null when userGroup is absent; the separator is passed to String.split,
            // which treats it as a regular expression.
            return userGroup != null ? this.userGroup.split(StringDecoder.decode(new byte[]{},new byte[]{})) : null;
        }
    }


}
