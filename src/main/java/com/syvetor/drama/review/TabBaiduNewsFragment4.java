/*
 * Same tabbed news pager as the plain variant, but with its own layout and a title text view set
 * in onViewCreated. onViewCreated reads the status-bar flag stored by newInstance, then requests
 * the tab list from the news component with a NewsTabsCallback4 built with this fragment.
 * onTabsLoaded passes the list to buildTabs, which turns delimited entries into TabInfo records,
 * each holding a TabBaiduNewsItemFragment. It then installs a TabPagerAdapter over them and links
 * the TabLayout. The views found in onViewCreated must exist before onTabsLoaded is called.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigHolder;
import unnamed.NewsRequest;
import unnamed.NewsTabsCallback4;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabBaiduNewsFragment4 extends LayoutBaseFragment {

    private ViewPager viewPager;
    private TabLayout newTopTab;
    /**
     * The adapter holds this same list object, so clearing and refilling it changes what the pager
     * serves.
     */
    private final List<TabInfo> SHOW_TABS = new ArrayList<>();

    /**
     * Does nothing for a null list; otherwise rebuilds every page from scratch and returns a null
     * Unit.
     */
    private Unit buildTabs(List<String> tabs) {
        if (tabs != null) {
            SHOW_TABS.clear();
            for (String tab : tabs) {
                // Only entries that contain the delimiter yield a page; the rest are skipped
                // silently.
                if (tab.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String[] split = tab.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // First piece is the title, second the channel: for pieces ["X", "Y"] the tab
                    // reads X and stores Y as its channel.
                    TabInfo tabInfo = new TabInfo(split[0], split[1]);
                    // The item fragment gets the full entry string, not the channel piece, and
                    // always asks for refresh.
                    tabInfo.fragment = TabBaiduNewsItemFragment.newInstance(tab, true, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    SHOW_TABS.add(tabInfo);
                }
            }
            TabPagerAdapter adapter = new TabPagerAdapter(this, SHOW_TABS);
            viewPager.setAdapter(adapter);
            // The limit comes from the input size, not SHOW_TABS; e.g. 3 entries keep up to 2
            // pages cached on either side.
            viewPager.setOffscreenPageLimit(tabs.size() - 1);
            // Tab labels come from getPageTitle, and selecting a tab moves the pager.
            newTopTab.setupWithViewPager(viewPager);
        }
        return null;
    }

    /**
     * title and channel are set on construction; buildTabs attaches the page fragment later.
     */
    public static class TabInfo {
        public String channel;
        public String title;
        public Fragment fragment;
        public TabInfo(String title, String channel) {
            this.title = title;
            this.channel = channel;
        }
    }

    /**
     * Pages are the fragments already stored in the TabInfo list, held in the host's child
     * fragment manager; getCount and getPageTitle read the same list.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<TabInfo> tabs;

        public TabPagerAdapter(@NonNull Fragment fragment, List<TabInfo> tabs) {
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
            return tabs.get(position).fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        public List<TabInfo> getTabs() {
            return tabs;
        }
    }

    /**
     * Creates the fragment without reserving space for the status bar.
     */
    public static TabBaiduNewsFragment4 newInstance() {
        return newInstance(false);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_fragment_layout_4;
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
        View vDivider = view.findViewById(R.id.v_divider);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // The heading is set once here, before any tab data arrives.
        tvTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reserve room for the status bar when requested
        if (getArguments() != null && getArguments().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            view.findViewById(R.id.status_bar).getLayoutParams().height = StatusBarUtils2.getStatusBarHeight(getActivity());
        }
        // Colour is applied in code, overriding whatever the layout sets for the divider.
        vDivider.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
        // The pager stays without an adapter until the result reaches onTabsLoaded.
        NewsRequest request = new NewsRequest();
        request.key = StringDecoder.decode(new byte[]{}, new byte[]{});
        request.channelId = AppConfigHolder.getInstance().getBuildConfig().getChannelId();
        ComponentManager.Companion.getInstance().getNewsComponent().requestNewsTabs(getContext(), request, new NewsTabsCallback4(this));
    }

    /**
     * The boolean is stored under the key onViewCreated reads back; changing one side alone loses
     * the flag.
     */
    public static TabBaiduNewsFragment4 newInstance(boolean needMarginStatusBar) {
        TabBaiduNewsFragment4 fragment = new TabBaiduNewsFragment4();
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), needMarginStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives an untyped list that buildTabs iterates as strings.
     */
    public Unit onTabsLoaded(List list) {
        buildTabs(list);
        return null;
    }
}
