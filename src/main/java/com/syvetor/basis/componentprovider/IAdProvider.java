package com.syvetor.basis.componentprovider;

import android.app.Activity;

import com.syvetor.basis.componentprovider.syh.bean.ValidCache;

import org.json.JSONObject;

import java.util.List;

import unnamed.AdItem;
import unnamed.AdListenerAdapter;
import unnamed.AdLoader;
import unnamed.AdLoader2;
import unnamed.AdParams;
import unnamed.AdSlot;

/**
 * 广告服务：创建各类广告、查询广告缓存
 */
public interface IAdProvider {

    AdLoader2 createAd(AdParams params, AdListenerAdapter listener);

    AdLoader2 createAdLoader(AdParams params);

    AdLoader2 createAdLoader(AdParams params, AdListenerAdapter listener);

    /** 按 H5 下发的组件描述创建 */
    AdLoader2 createByWid(Activity activity, JSONObject tui, AdListenerAdapter listener);

    /** 在安全区域展示已加载的组件 */
    void showSafely(Activity activity, JSONObject tui, AdLoader2 component);

    /** 广告源是否可用 */
    boolean isAvailable(String sourceId);

    AdLoader createLoader(AdParams params);

    AdItem loadFeedAd(AdSlot slot);

    /** 广告位上仍有效的广告缓存，按 ecpm 从高到低 */
    List<ValidCache> getValidCaches(String positionId, int adType);

    List<ValidCache> getValidCacheList(String positionId, int adType);

    /** 广告策略服务 */
    IAdProvider getAdStrategyService();

    /** 组件配置是否屏蔽了该广告位 */
    boolean isPlacementBlocked(String placementId);
}
