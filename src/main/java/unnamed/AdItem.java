/*
 * The contract for one feed ad slot. The slot supplies the activity, the id and the container;
 * show loads and displays the ad, while bindActivity renders one that is already loaded.
 */
package unnamed;

import android.app.Activity;

/**
 * 一个信息流广告位：在广告位容器中加载并展示。
 */
public interface AdItem {
    AdSlot getSlot();

    void setAdListener(AdListener listener);

    /** 加载并展示 */
    void show();

    /** 绑定宿主页面，渲染已加载的广告 */
    void bindActivity(Activity activity);

    /** 容器可见性变化后通知广告刷新曝光状态 */
    void notifyVisibilityChanged();

    void pause();

    void resume();
}
