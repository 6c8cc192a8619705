/*
 * Hosts the content of one news channel. onViewCreated reads the channel and refresh flag that
 * newInstance stored in the arguments. It then asks the component content provider to load a
 * fragment for that channel. When the callback delivers that fragment, showDpFragment configures
 * it and swaps it into the id_dp_content container. needRefresh is kept in a field so the later
 * callback uses the value read when the view was created.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import unnamed.Callback;
import unnamed.CallbackResult;
import unnamed.RequestParams;
import unnamed.StringDecoder;

public class TabNewsItemFragment extends LayoutBaseFragment {
    /**
     * These keys are used both when newInstance writes the arguments and when onViewCreated reads
     * them.
     */
    private static final String CHANNEL = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String NEED_REFRESH = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private boolean needRefresh;
    private boolean hasDoneReplaceDpRefresh;
    private int retryCount;

    public static TabNewsItemFragment newInstance(String channle, boolean needRefresh) {
        Bundle args = new Bundle();
        args.putString(CHANNEL, channle);
        args.putBoolean(NEED_REFRESH, needRefresh);
        TabNewsItemFragment fragment = new TabNewsItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showDpFragment(Fragment dpFragment) {
        // Only an attached fragment has a usable child fragment manager; when the fragment is not
        // added, nothing is shown.
        if (isAdded()) {
            try {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String message = this + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // The fragment is configured with needRefresh and 1 before the transaction, so its
                // settings are in place before it is attached.
                ComponentManager.Companion.getInstance().getContentProvider().configureFragment(dpFragment, needRefresh, 1);
                // replace drops any fragment already in the container, and
                // commitNowAllowingStateLoss runs the change at once without failing if state has
                // already been saved.
                getChildFragmentManager().beginTransaction().replace(R.id.id_dp_content, dpFragment)
                        .commitNowAllowingStateLoss();
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String doneMessage = this + StringDecoder.decode(new byte[]{},
                        new byte[]{});
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
            }
            return;
        }
        // 如果子View已经绘制好了 也ok
        View view = getView();
        // When the fragment is not added, both branches end without showing dpFragment; the only
        // difference is whether the trailing message string is built.
        if (view != null) {
            return;
        }
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String message = this + StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no channel, so no load is started and the container stays
        // empty.
        if (getArguments() == null) {
            return;
        }
        String channel = getArguments().getString(CHANNEL);
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        new StringBuilder()
                .append(StringDecoder.decode(new byte[]{},
                        new byte[]{})).append(getView() == null).toString();
        // The callback can run after a delay, which is why showDpFragment checks isAdded again
        // before touching the fragment manager.
        ComponentManager.Companion.getInstance().getContentProvider().loadChannelFragment(getContext(), channel,
                new RequestParams("", ""), new Callback<Fragment, CallbackResult>() {
                    @Override
                    public CallbackResult invoke(Fragment fragment) {
                        StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        String message = TabNewsItemFragment.this + channel + StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        showDpFragment(fragment);
                        return null;
                    }
                });
    }

    /**
     * Because super is not called, state that FragmentStatePagerAdapter tries to restore never
     * reaches this fragment, so each page rebuilds its content through onViewCreated.
     */
    @Override
    public void setInitialSavedState(@Nullable Fragment.SavedState state) {
        // 忽略传入的保存状态
    }
}
