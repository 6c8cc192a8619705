/*
 * Hosts one channel's news content inside the R.id.id_dp_content container. newInstance packs
 * channel, refresh flag and content position name and id into arguments, and onViewCreated reads
 * them back before calling refreshData. refreshData reruns the stored refresh action when a
 * content fragment is already attached. Otherwise it asks the news component for one, passing a
 * DpFragmentCallback built with this fragment. onDpFragmentReady swaps the delivered fragment into
 * the container and keeps its refresh action for later refreshData calls.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import unnamed.DpFragmentCallback;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabBaiduNewsItemFragment extends LayoutBaseFragment {
    /**
     * Bundle keys; newInstance writes with the same constants that onViewCreated reads.
     */
    private static final String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NEED_REFRESH = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CONTENT_POS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CONTENT_POS_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private String channel;
    private boolean needRefresh;
    private String contentPosName;
    private String contentPosId;
    /**
     * Stored alongside dpFragment by applyDpFragment; refreshData runs it instead of issuing a new
     * request.
     */
    private Runnable refreshFragmentRunnable;
    private Fragment dpFragment;

    /**
     * The fragment is shown before the runnable is stored, so the refresh action is kept even if
     * showing fails.
     */
    private Unit applyDpFragment(Fragment fragment, Runnable runnable) {
        showDpFragment(fragment);
        this.refreshFragmentRunnable = runnable;
        return null;
    }

    public static TabBaiduNewsItemFragment newInstance(String channel, boolean needRefresh, String contentPosName, String contentPosId) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL, channel);
        bundle.putBoolean(NEED_REFRESH, needRefresh);
        bundle.putString(CONTENT_POS_NAME, contentPosName);
        bundle.putString(CONTENT_POS_ID, contentPosId);
        TabBaiduNewsItemFragment fragment = new TabBaiduNewsItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Saved state is ignored
    @Override
    public void setInitialSavedState(@Nullable Fragment.SavedState state) {
    }

    /**
     * dpFragment is recorded even when this fragment is not added; the container swap only happens
     * while attached, and any exception from the transaction is swallowed.
     */
    private void showDpFragment(Fragment fragment) {
        dpFragment = fragment;
        if (isAdded()) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = this + StringDecoder.decode(new byte[]{}, new byte[]{});
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.id_dp_content, fragment);
                // Commits synchronously so the content is in place on return, and tolerates
                // running after state has been saved.
                transaction.commitNowAllowingStateLoss();
            } catch (Exception ignored) {

            }
        } else if (getView() != null) {
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fields stay at their defaults and no content is requested.
        if (getArguments() == null) {
            return;
        }
        channel = getArguments().getString(CHANNEL);
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        contentPosName = getArguments().getString(CONTENT_POS_NAME);
        contentPosId = getArguments().getString(CONTENT_POS_ID);
        refreshData();
    }

    public void refreshData() {
        // The stored refresh action is reused only while the content fragment is attached; in
        // every other case a fresh fragment is requested.
        if (dpFragment != null && dpFragment.isAdded() && refreshFragmentRunnable != null) {
            refreshFragmentRunnable.run();
        } else {
            // A null or empty channel means nothing is requested and the container stays empty.
            if (!TextUtils.isEmpty(channel)) {
                ComponentManager.Companion.getInstance().getNewsComponent().requestNewsFragment(getContext(), contentPosId, channel, needRefresh, 2, new DpFragmentCallback(this));
            }
        }
    }

    /**
     * Delivers the content fragment and its refresh action, and returns a null Unit.
     */
    public Unit onDpFragmentReady(Fragment fragment, Runnable refreshFragmentRunnable) {
        applyDpFragment(fragment, refreshFragmentRunnable);
        return null;
    }
}
