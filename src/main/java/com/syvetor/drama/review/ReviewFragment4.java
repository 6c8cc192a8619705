/*
 * Builds a tabbed screen: a one-row RecyclerView of tab buttons paired with a ViewPager of child
 * fragments, both fed from the same tabs list. Three tab fragments come from ARouter routes, and a
 * news tab is added only when the device and channel checks allow it, so the list holds three or
 * four entries. Selection lives in each TabItem's selected flag. Both a page swipe and a tab click
 * go through setCurrentItem, which moves the pager and then redraws only the tabs whose flag
 * changed. The views must be found before initData runs, since it uses both of them.
 */
package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.syvetor.basis.base.adapter.CommonFragmentAdapter;
import com.syvetor.basis.base.fragment.BaseFragment;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.ConfigFlags;
import unnamed.StringDecoder;
import unnamed.TabPage;
import unnamed.StatusBarUtils2;
import unnamed.AppConstants;
import unnamed.ApiUtils;
import unnamed.DeviceInfoProvider;

@Route(path = "/Drama/ReviewFragment4")
public class ReviewFragment4 extends LayoutBaseFragment {

    private ViewPager viewPager;
    private RecyclerView rlTab;
    /**
     * Shared by the tab adapter's diff data and the ViewPager adapter, so page positions and tab
     * positions are the same indices; selected flags are changed on these same objects.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList();
    private TabAdapter tabAdapter;
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_4;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils2.setLightStatusBar(getActivity());
        // initView must run first: initData dereferences rlTab and viewPager, which are null until
        // found here.
        initView(view);
        initData();
    }

    private void initData() {
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);
        // ARouter's navigation() returns the routed fragment instance, cast here. It carries a URL
        // built from the environment's base URL plus a path suffix, and two boolean extras.
        LayoutBaseFragment objBilibili = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), ApiUtils.getBaseUrl(ConfigFlags.getEnvironment()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();
        TabItem<LayoutBaseFragment> tabItem = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), objBilibili);
        tabItem.selectedIconRes = R.drawable.review4_topic_sel;
        tabItem.normalIconRes = R.drawable.review4_topic_nor;
        tabs.add(tabItem);

        // The news tab is skipped when the device is restricted or the channel check below holds,
        // so every later tab index shifts down by one.
        if (!DeviceInfoProvider.isRestricted(getContext())
                && !isKsdjZiXunHideChannel()
        ) {
            TabItem<LayoutBaseFragment> tabItemNews = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), TabBaiduNewsFragment4.newInstance());
            tabItemNews.selectedIconRes = R.drawable.review4_new_sel;
            tabItemNews.normalIconRes = R.drawable.review4_new_nor;
            tabs.add(tabItemNews);
        }


        LayoutBaseFragment objNovel = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), ApiUtils.getBaseUrl(ConfigFlags.getEnvironment()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();
        TabItem<LayoutBaseFragment> tabItemNovel = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), objNovel);
        tabItemNovel.selectedIconRes = R.drawable.review4_text_sel;
        tabItemNovel.normalIconRes = R.drawable.review4_text_nor;
        tabs.add(tabItemNovel);

        LayoutBaseFragment objMine = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), ApiUtils.getBaseUrl(ConfigFlags.getEnvironment()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> tabItemMine = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), objMine);
        tabItemMine.selectedIconRes = R.drawable.review4_mine_sel;
        tabItemMine.normalIconRes = R.drawable.review4_mine_nor;
        tabs.add(tabItemMine);


        // One span per tab keeps all tabs in a single row of equal columns, e.g. four tabs give
        // four columns. This must come after the last tabs.add so the count is final.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));

        // Both checks use TabItem.equals, which compares every field including selected, so
        // identity and content are judged the same way.
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<TabItem<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }
        });

        //Viewpager
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(commonFragmentAdapter);
        //页面缓存上限 = size -1个
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position equals the pager position because both come from the same
                // tabs list.
                setCurrentItem(position);

            }
        });
        // Every selected flag starts false, so this marks tab 0 as the only selected one and shows
        // its page.
        setCurrentItem(0);
    }

    /**
     * True only when the build channel matches a decoded value and at least one of the four device
     * checks reports true.
     */
    private boolean isKsdjZiXunHideChannel() {
        return AppConstants.CHANNEL.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && (DeviceInfoProvider.isBlocked(getContext()) || DeviceInfoProvider.isRestricted(getContext()) || DeviceInfoProvider.isLimited(getContext()) || DeviceInfoProvider.isHidden(getContext()));
    }

    private void initView(View view) {

        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }

    /**
     * Only items whose flag actually flips are notified. Moving from tab 0 to tab 2 redraws rows 0
     * and 2 and leaves the others untouched. A null payload reaches RecyclerView as an empty
     * payload list.
     */
    private void refreshTabUI(int position) {
        for (int index = 0; index < tabs.size(); index++) {
            if (index == position) {
                if (!tabs.get(index).selected) {
                    tabs.get(index).selected = true;
                    tabAdapter.notifyItemChanged(index, null);
                }
            } else {
                if (tabs.get(index).selected) {
                    tabs.get(index).selected = false;
                    tabAdapter.notifyItemChanged(index, null);
                }
            }
        }
    }

    /**
     * The pager is moved before the tab rows are redrawn. A position past the end is not
     * range-checked here, and tabs.get would throw for it.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }

    /**
     * One tab entry: the title and fragment are fixed at construction, while the icons and the
     * selected flag are set afterwards on the same instance.
     */
    public static final class TabItem<T extends BaseFragment> implements TabPage {

        public final String tabTitle;
        private final T fragment;

        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int normalIconRes;
        /**
         * Part of equals and hashCode, so flipping it changes both results for this object.
         */
        public boolean selected;

        public TabItem(String title, T t) {
            tabTitle = title;
            fragment = t;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String title() {
            return tabTitle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TabItem<?> tabItem = (TabItem<?>) o;
            return selectedIconRes == tabItem.selectedIconRes &&
                    normalIconRes == tabItem.normalIconRes &&
                    selected == tabItem.selected &&
                    Objects.equals(tabTitle, tabItem.tabTitle) &&
                    Objects.equals(fragment, tabItem.fragment);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields equals compares, so equal items always hash alike.
            return Objects.hash(tabTitle, fragment, selectedIconRes, normalIconRes, selected);
        }
    }

    /**
     * Starts with an empty list, filled later through setNewDiffData; each row inflates the tab
     * layout.
     */
    public static final class TabAdapter extends BaseQuickAdapter<ReviewFragment4.TabItem<LayoutBaseFragment>, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_4_tab, new ArrayList<>());
        }

        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, ReviewFragment4.TabItem<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            // Rebinds title, colour and icon in full, the same as convert, so a partial update
            // still leaves the row complete.
            helper.setText(R.id.tv_tab_text, item.tabTitle);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // both decoded colour values must be valid colour strings.
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.normalIconRes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, ReviewFragment4.TabItem item) {
            helper.setText(R.id.tv_tab_text, item.tabTitle);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.normalIconRes);
        }
    }
}
