/*
 * Builds a tabbed news screen from a fixed list of eleven tab entries that the constructor fills.
 * When the view is created, each entry gets its own TabNewsItemFragment for its channel. A
 * ViewPager driven by TabPagerAdapter then shows those pages, and the TabLayout takes its labels
 * from the adapter's page titles. A boolean argument written by newInstance decides whether a
 * status-bar spacer view is resized to the status bar height. GREEN_TABS holds the configured
 * entries, and SHOW_TABS is the list the adapter reads, so both lists share the same TabItem
 * objects.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarUtils;
import unnamed.StringDecoder;

public class TabNewsFragment extends LayoutBaseFragment {
    /**
     * GREEN_TABS is filled once per instance in the constructor and is never cleared, while
     * SHOW_TABS is rebuilt from it on every onViewCreated.
     */
    private final List<TabItem> GREEN_TABS = new ArrayList<>();
    private final List<TabItem> SHOW_TABS = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout newTopTab;

    public TabNewsFragment() {
        // Each entry passes the title first and the channel second, matching the TabItem
        // constructor order; the channel later selects what TabNewsItemFragment loads.
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        GREEN_TABS.add(new TabItem(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
    }

    /**
     * Default form, with no status-bar spacing applied.
     */
    public static TabNewsFragment newInstance() {
        return newInstance(false);
    }

    public static TabNewsFragment newInstance(boolean topMarginStatusBar) {
        TabNewsFragment fragment = new TabNewsFragment();
        Bundle args = new Bundle();
        // onViewCreated reads this flag back under the same decoded key, so the two keys must
        // match or the flag always reads as false.
        args.putBoolean(StringDecoder.decode(new byte[]{},
                new byte[]{}), topMarginStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.tab_news_view_pager);
        newTopTab = view.findViewById(R.id.news_top_tab);
        // tab下划线
        View s = view.findViewById(R.id.v_divider);
        // The spacer is resized only when arguments exist and the flag is true; otherwise it keeps
        // the height from the layout file.
        if (getArguments() != null && getArguments().getBoolean(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false)) {
            View topStatusBar = view.findViewById(R.id.status_bar);
            ViewGroup.LayoutParams topStatusBarLp = topStatusBar.getLayoutParams();
            // 把状态栏设置为状态栏高度
            topStatusBarLp.height = StatusBarUtils.getStatusBarHeight(getActivity());
        }
        s.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
        // Clearing first keeps a recreated view, for example after returning from the back stack,
        // from doubling the tabs, so SHOW_TABS ends up holding exactly the eleven GREEN_TABS
        // entries.
        SHOW_TABS.clear();
        SHOW_TABS.addAll(GREEN_TABS);
        for (int i = 0; i < SHOW_TABS.size(); i++) {
            TabItem tabItem = SHOW_TABS.get(i);
            // Because the TabItem objects are shared with GREEN_TABS, each view creation
            // overwrites their fragment field with fresh instances, and every tab is created with
            // needRefresh set to true.
            tabItem.fragment = TabNewsItemFragment.newInstance(tabItem.channel, true);
        }
        // The adapter keeps a reference to SHOW_TABS rather than a copy, so any later change to
        // that list changes what the pager reports.
        viewPager.setAdapter(new TabPagerAdapter(this, SHOW_TABS));
        // Tab count and labels come from the adapter's getCount and getPageTitle, so the adapter
        // must be set before this call.
        newTopTab.setupWithViewPager(viewPager);
    }

    /**
     * A mutable holder whose fragment field stays null until onViewCreated assigns a page fragment
     * to it.
     */
    public static class TabItem {

        public TabItem(String title, String channel) {
            this.title = title;
            this.channel = channel;
        }

        public Fragment fragment;
        public String title;
        public String channel;
    }

    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<TabItem> tabs;

        public TabPagerAdapter(@NonNull Fragment fragment, List<TabItem> tabs) {
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity, so they are torn down together with it.
            super(fragment.getChildFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in onViewCreated instead of creating a new one, so it
            // yields null if the pager asks before that method has run.
            return tabs.get(position).fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        /**
         * Returns the live list used for paging, not a snapshot.
         */
        public List<TabItem> getTabs() {
            return tabs;
        }
    }
}
