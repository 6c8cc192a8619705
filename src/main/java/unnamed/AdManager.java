/*
 * Wraps an AdController and forwards its ad events. The constructor builds an internal AdListener
 * and hands it to the new controller. When the controller reports an event, that listener passes
 * it first to the current single callback and then to each registered listener. Preloaded, generic
 * event and status-change notifications are not passed on. Loading, showing and lifecycle calls go
 * straight to the controller. start and stop set a flag, submit this manager to the
 * AdRequestManager singleton, and on a false result post a reload or destroy to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告管理器
 * 描述：委托给AdController处理所有广告操作，并把广告事件转发给回调和监听器
 */
public class AdManager {

    /**
     * Created at the end of the four-argument constructor and never replaced, so every delegate
     * method acts on the same controller.
     */
    private final AdController loader;
    /**
     * A single replaceable slot, separate from the listeners list. Null means no callback.
     */
    private AdListener callback;             // 由 setCallback 设置
    /**
     * Changed only by start and stop, so it records which of the two was called last, not what the
     * request manager reported.
     */
    private boolean started = false;

    /**
     * Copy-on-write, so the forwarding loops iterate over a snapshot; a listener added while an
     * event is being delivered first hears the next event.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Uses a fresh default AdConfig and no callback.
     */
    public AdManager(Context context, @NonNull AdOptions options) {
        this(context, options, new AdConfig(), null);
    }

    /**
     * Same as the full constructor with no callback; one can be set later with setCallback.
     */
    public AdManager(Context context, @NonNull AdOptions options, AdConfig config) {
        this(context, options, config, null);
    }


    /**
     * The callback is assigned before the controller is created. The internal listener reads the
     * callback field each time an event arrives rather than capturing it once, so setCallback
     * takes effect from the next event.
     */
    public AdManager(Context context, @NonNull AdOptions options, AdConfig config, AdListener adListener) {
        this.callback = adListener;

        // 创建内部适配器监听器，转发时读取当前的 callback 字段
        AdListener internalListener = new AdListener() {

            @Override
            public void onAdLoaded() {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = AdManager.this.loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                // The single callback is always notified before the registered listeners, which
                // then run in the order they were added.
                if (callback != null) {
                    callback.onAdLoaded();
                }

                for (AdEventListener listener : listeners) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(String errorMessage) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = AdManager.this.loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
            if (callback != null) {
                callback.onAdFailed(errorMessage);
            }

                for (AdEventListener listener : listeners) {
                    listener.onAdFailed(errorMessage);
                }
            }
                @Override
                public void onAdShown() {
    if (callback != null) {
        callback.onAdShown();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdShown();
                    }
                }

                @Override
                public void onAdClicked() {
    if (callback != null) {
        callback.onAdClicked();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
    if (callback != null) {
        callback.onAdClosed();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdRewarded() {
    if (callback != null) {
        callback.onAdRewarded();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdRewarded();
                    }
                }

                @Override
                public void onAdImpression(AdInfo info) {
    if (callback != null) {
        callback.onAdImpression(info);
    }

                    for (AdListener listener : listeners) {
                        listener.onAdImpression(info);
                    }
                }

                @Override
                public void onAdPreloaded() {
                    // 不转发
                }

                @Override
                public void onAdStarted() {
    if (callback != null) {
        callback.onAdStarted();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdStarted();
                    }
                }

                @Override
                public void onAdCompleted() {
    if (callback != null) {
        callback.onAdCompleted();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onAdCompleted();
                    }
                }

                @Override
                public void onSkippedVideo() {
    if (callback != null) {
        callback.onSkippedVideo();
    }

                    for (AdEventListener listener : listeners) {
                        listener.onSkippedVideo();
                    }
                }

                @Override
                public void onAdEvent(AdEvent event) {
                    // 不转发
                }

                @Override
                public void onAdStatusChanged(AdInfo info) {
                    // 不转发
                }
            };

        // 创建内部AdController实例
        this.loader = new AdController(context, options, config, internalListener);
    }

    /**
     * 加载广告
     * 委托给AdController
     * @param activity 当前Activity上下文
     */
    public void loadAd(Activity activity) {
        loader.load(activity, -1);
    }

    public void loadAd() {
        // Passes a null Activity, so the result depends on how the controller's load handles the
        // absence of an Activity.
        loadAd(null);
    }

    /**
     * 预加载广告
     * 委托给AdController
     * @param activity 当前Activity上下文
     */
    public void preloadAd(Activity activity) {
        loader.preload(activity);
    }

    /**
     * 显示广告
     * 委托给AdController
     * @param activity 当前Activity上下文
     * @param config 广告配置
     */
    public void showAd(Activity activity, AdConfig config) {
        // The config given here is passed with this call only; the manager does not store it, and
        // getConfig reports whatever the controller holds.
        loader.show(activity, config);
    }

    /**
     * 获取广告统计信息
     * 委托给AdController
     * @return 广告统计信息
     */
    public AdStats getStats() {
        return loader.getStats();
    }

    /**
     * 获取广告加载器
     * 委托给AdController
     * @return 广告加载器
     */
    public AdLoader getAdLoader() {
        return loader.getAdLoader();
    }

    /**
     * 获取广告配置
     * 委托给AdController
     * @return 当前广告配置对象
     */
    public AdConfig getConfig() {
        return loader.getConfig();
    }

    /**
     * 获取广告位ID
     * 委托给AdController
     * @return 广告位标识字符串
     */
    public String getPlacementId() {
        return loader.getPlacementId();
    }

    /**
     * 恢复广告
     * 委托给AdController
     */
    public void resume() {
        loader.resume();
    }

    /**
     * 暂停广告
     * 委托给AdController
     */
    public void pause() {
        loader.pause();
    }

    /**
     * 释放广告资源
     * 委托给AdController
     */
    public void release() {
        // release, destroy and close are separate controller operations. None of them clears the
        // callback, the listeners or the started flag held here.
        loader.release();
    }

    /**
     * 销毁广告资源
     * 委托给AdController
     */
    public void destroy() {
        loader.destroy();
    }

    /**
     * 关闭广告
     * 委托给AdController
     */
    public void close() {
        loader.close();
    }

    // ==================== 监听器支持 ====================


    /**
     * 设置广告事件回调
     * @param listener 广告事件监听器，可为null
     */
    public void setCallback(AdListener listener) {
        // Replaces any earlier callback; passing null stops callback delivery while the registered
        // listeners keep receiving events.
        this.callback = listener;
    }

    public void addListener(AdListener l) {
        // Duplicates are kept, so a listener added twice is notified twice for each event.
        listeners.add(l);
    }

    /**
     * 标记为已开启并交给请求管理器处理；结果为 false 时在主线程重新加载
     */
    public void start() {
        // The flag is set before the request is made, so isStarted returns true even if the
        // request manager later reports false.
        started = true;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Hands this manager to the shared request manager; the outcome arrives through onResult.
        AdRequestManager.getInstance().load(this, new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The result is unboxed here, so it must not be null.
                if (result) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Posting defers the reload to the main thread instead of running it inside
                    // the callback; a true result triggers no controller call.
                    MainThread.post(loader::reload);
                }
            }
        });
    }

    /**
     * 标记为已停止并交给请求管理器处理；结果为 false 时在主线程销毁
     */
    public void stop() {
        started = false;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Submits through the same load method as start; the only differences are the flag value
        // set beforehand and the action taken on a false result.
        AdRequestManager.getInstance().load(this, new BooleanCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String resultMessage = loader.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // The destroy is posted to the main thread, so the controller is torn down
                    // later, after onResult returns.
                    MainThread.post(loader::destroy);
                }
            }
        });
    }

    /**
     * 是否已通过 start() 开启
     */
    public boolean isStarted() {
        return started;
    }
}
