/*
 * Groups the page and listener contracts used by DramaKSService: a ContentPage exposes its
 * Fragment and a back-press hook, and Page and PageHolder add no members. The listeners report
 * page lifecycle, video playback, unlock decisions and theater clicks, each receiving a nullable
 * DramaCoverInfo or TubeInfo.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama.ks;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.DramaCoverInfo;
import unnamed.TubeInfo;

/**
 * 快手短剧内容页的接口集合
 */
public interface GZKsContentPage {

    /**
     * 一个可嵌入的内容页
     */
    interface ContentPage {
        Fragment getFragment();

        boolean onBackPressed();
    }

    /**
     * Adds no members; createKsPage and buildKsRecommendPage return it, and it fits anywhere a
     * ContentPage is expected.
     */
    interface Page extends ContentPage {
    }

    interface PageHolder extends Page {
    }

    /**
     * 内容页进入/离开/暂停/恢复
     */
    interface PageListener {
        void onPageEnter(@Nullable DramaCoverInfo coverInfo);

        void onPageLeave(@Nullable DramaCoverInfo coverInfo);

        void onPagePause(@Nullable DramaCoverInfo coverInfo);

        void onPageResume(@Nullable DramaCoverInfo coverInfo);
    }

    /**
     * 视频播放状态
     */
    interface VideoListener {
        void onVideoPlayStart(@Nullable DramaCoverInfo coverInfo);

        void onVideoPlayPaused(@Nullable DramaCoverInfo coverInfo);

        void onVideoPlayResume(@Nullable DramaCoverInfo coverInfo);

        void onVideoPlayCompleted(@Nullable DramaCoverInfo coverInfo);

        void onVideoPlayError(@Nullable DramaCoverInfo coverInfo, int what, int extra);
    }

    /**
     * 剧集解锁交互：是否需要激励解锁、展示激励广告
     */
    interface InteractListener {
        boolean isNeedReward(@Nullable DramaCoverInfo coverInfo);

        /**
         * RewardCallback is nullable, so an implementation may have nobody to tell about
         * onRewardArrived or onRewardFail.
         */
        void showAdIfNeeded(@Nullable Activity activity, @Nullable DramaCoverInfo coverInfo, @Nullable RewardCallback callback);

        interface RewardCallback {
            void onRewardArrived();

            void onRewardFail(int errorCode);
        }
    }

    /**
     * 剧场页点击某部剧
     */
    interface TubeChannelListener {
        void onTubeChannelClick(@Nullable TubeInfo tube);
    }
}
