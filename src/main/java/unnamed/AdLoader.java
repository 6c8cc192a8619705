package unnamed;

import android.app.Activity;

/**
 * 广告加载器，由广告组件（ComponentManager 的 AdComponent）按 AdParams 创建。
 */
public interface AdLoader {
    AdParams getParams();

    /** 广告位 id */
    default String getAdId() {
        return getParams() != null ? getParams().getPositionId() : null;
    }

    /** 等同于 getParams().setListener(listener) */
    void setListener(AdListenerAdapter listener);

    /** 预加载，结果留作缓存 */
    void preload();

    /** 请求广告 */
    void request();

    /** 加载广告，加载完成后回调 onAdReady */
    void fetch();

    void loadAd();

    boolean isReady();

    /** 在页面中展示已加载的广告 */
    void showIn(Activity activity);

    void pause();

    void resume();

    void close();

    AdInfo getAdInfo();
}
