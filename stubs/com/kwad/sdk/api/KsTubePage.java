// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), not served here: only the members this app calls.
package com.kwad.sdk.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.request.KSTubeLoadListener;

import java.util.List;

/** The short-drama ("tube") channel page, and the queries for its dramas. */
public interface KsTubePage {

    Fragment getFragment();

    boolean onBackPressed();

    void setPageInteractListener(InteractListener listener);

    /** The episode player page for a drama of {@link KSTubeChannelData}. */
    KsContentPage loadTubeContentPage(Object tubeChannelData);

    /** One page (from 1) of all dramas. */
    void requestTube(int page, int pageSize, KSTubeLoadListener listener);

    /** The dramas with the given ids. */
    void requestTube(List<Long> tubeIds, KSTubeLoadListener listener);

    interface InteractListener {
        /** Whether the episode is locked until a reward is earned. */
        boolean isNeedBlock(KsContentPage.ContentItem item);

        void onTubeChannelClick(KSTubeChannelData tube);

        void showAdIfNeeded(Activity activity, KsContentPage.ContentItem item, RewardCallback callback);
    }

    interface RewardCallback {
        void onRewardArrived();

        void onRewardFail(int errorCode);
    }
}
