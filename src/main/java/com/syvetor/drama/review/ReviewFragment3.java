/*
 * Builds a bottom tab strip whose entries switch pages in a ViewPager, with one child fragment per
 * tab. initData assembles the TabItem list once, feeds the same list to both the tab RecyclerView
 * and the pager adapter, and wires swipes and tab clicks to setCurrentItem. setCurrentItem moves
 * the pager and then calls refreshTabUI, which flips the mutable selected flag on TabItems and
 * asks TabAdapter to rebind only the rows that changed. The tabs list is shared state: its order
 * fixes both page index and tab column, so both views stay aligned only while they are built from
 * it in one pass.
 */
package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import unnamed.AppConfig4;
import unnamed.DebugConfig;
import unnamed.DeviceBrandChecker;
import unnamed.DeviceInfoCollector;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabPage;

/**
 * Registered with ARouter under this path, so other code can obtain this fragment by building that
 * route rather than constructing it directly.
 */
@Route(path = "/Drama/ReviewFragment3")
public class ReviewFragment3 extends LayoutBaseFragment {

    private ViewPager viewPager;
    private RecyclerView rlTab;
    private TabAdapter tabAdapter;
    /**
     * Single source of truth for tab order and selection; indexes here match ViewPager page
     * indexes and tab RecyclerView positions.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();

    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied on each view creation, so returning to this fragment re-applies the light status
        // bar style for the hosting activity.
        StatusBarUtils2.setLightStatusBar(getActivity());
        initView(view);
        initData();
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }

    /**
     * Must run after initView, since it dereferences viewPager and rlTab found there.
     */
    private void initData() {
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);

        // Each page fragment comes from ARouter navigation and is cast to LayoutBaseFragment; it
        // carries one string extra built from the debug-dependent suffix plus a decoded tail, and
        // two boolean extras whose values differ between this tab and the later ones.
        LayoutBaseFragment tq = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + (StringDecoder.decode(new byte[]{}, new byte[]{})))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();
        TabItem<LayoutBaseFragment> tabTq = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), tq);
        tabTq.selectedIconRes = R.drawable.review2_tab_look_tq_select;
        tabTq.unselectedIconRes = R.drawable.review2_tab_look_tq_unselect;
        tabs.add(tabTq);
        LayoutBaseFragment ys = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + (StringDecoder.decode(new byte[]{}, new byte[]{})))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> tabYs = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), ys);
        tabYs.selectedIconRes = R.drawable.review2_tab_look_ys_select;
        tabYs.unselectedIconRes = R.drawable.review2_tab_look_ys_unselect;
        tabs.add(tabYs);
        // This tab is optional: it is added only when baiduAppId is non-empty and the device is in
        // neither channel group, so the later tabs shift by one position when it is absent.
        if (!TextUtils.isEmpty(AppConfig4.baiduAppId) && !DeviceBrandChecker.isChannelGroupOne(getContext()) && !DeviceBrandChecker.isChannelGroupTwo(getContext())) {
            TabItem<LayoutBaseFragment> tabSj = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), TabBaiduNewsFragment.newInstance(true));
            tabSj.selectedIconRes = R.drawable.review2_tab_look_sj_select;
            tabSj.unselectedIconRes = R.drawable.review2_tab_look_sj_unselect;
            tabs.add(tabSj);
        }
        LayoutBaseFragment mw = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + (StringDecoder.decode(new byte[]{}, new byte[]{})))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> tabMw = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), mw);
        tabMw.selectedIconRes = R.drawable.review2_tab_look_mw_select;
        tabMw.unselectedIconRes = R.drawable.review2_tab_look_mw_unselect;
        tabs.add(tabMw);

        LayoutBaseFragment wd = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + (StringDecoder.decode(new byte[]{}, new byte[]{})))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> tabWd = new TabItem(StringDecoder.decode(new byte[]{}, new byte[]{}), wd);
        tabWd.selectedIconRes = R.drawable.review2_tab_look_wd_select;
        tabWd.unselectedIconRes = R.drawable.review2_tab_look_wd_unselect;
        tabs.add(tabWd);

        // Set only after every tab is added, because the span count equals the tab count, giving
        // one equal-width column per tab; for example 4 tabs give 4 columns, 5 give 5.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));

        // The diff callback compares whole TabItems through equals, which includes the selected
        // flag and icons.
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

        // Uses the child fragment manager so the page fragments are owned by this fragment;
        // TabItem implements TabPage so the list can be passed as is.
        CommonFragmentAdapter calendarPageAdapter = new CommonFragmentAdapter<>(getChildFragmentManager(), tabs);
        viewPager.setAdapter(calendarPageAdapter);
        // A limit of one less than the tab count keeps every page alive once created; with 5 tabs
        // the limit is 4, so switching tabs never destroys a page.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe lands here, so the tab strip follows the pager; the call back into
                // viewPager.setCurrentItem targets the page already shown.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCurrentItem(position);
            }
        });
        // Selects the first tab at start so one tab is highlighted before any user input.
        setCurrentItem(0);
    }

    /**
     * Walks every tab and changes and notifies only those whose flag disagrees with curIndex, so a
     * switch from tab 1 to tab 3 rebinds just rows 1 and 3, and reselecting the current tab
     * rebinds nothing.
     */
    private void refreshTabUI(int curIndex) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == curIndex) {
                if (!tabs.get(i).selected) {
                    tabs.get(i).selected = true;
                    tabAdapter.notifyItemChanged(i, null);
                }
            } else {
                if (tabs.get(i).selected) {
                    tabs.get(i).selected = false;
                    tabAdapter.notifyItemChanged(i, null);
                }
            }
        }
    }

    /**
     * Shared entry point for clicks, swipes and the initial selection; moves the page first, then
     * updates the tab visuals.
     */
    private void setCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
        refreshTabUI(currentItem);
    }


    /**
     * Tab model that serves both as a RecyclerView row item and as a pager page via TabPage; title
     * and fragment are fixed, while selection and icons are mutable fields set after construction.
     */
    public static final class TabItem<T extends BaseFragment> implements TabPage {

        public final String title;
        private final T fragment;
        public boolean selected;

        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;

        public TabItem(String title, T fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        /**
         * Equality covers every field, including the mutable selected flag, so an item stops
         * equalling a snapshot of itself once its selection toggles, and its hashCode changes too.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || TabItem.class != obj.getClass()) {
                return false;
            }
            TabItem<?> item = (TabItem<?>) obj;
            return selectedIconRes == item.selectedIconRes && unselectedIconRes == item.unselectedIconRes && selected == item.selected
                    && Objects.equals(title, item.title) && Objects.equals(fragment, item.fragment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, fragment, selectedIconRes, unselectedIconRes, selected);
        }

        @Override
        public String title() {
            return title;
        }

        @Override
        public Fragment fragment() {
            return fragment;
        }
    }

    /**
     * Starts with an empty list; rows are supplied later through setNewDiffData.
     */
    public static final class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {

        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_3_tab, new ArrayList<>());
        }

        /**
         * Full bind: the text colour and icon are both chosen from the selected flag, using
         * selectedIconRes or unselectedIconRes.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item) {
            helper.setText(R.id.tv_tab_text, item.title);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

        /**
         * Repeats the full bind after the base call, so a partial rebind shows the same title,
         * colour and icon as convert.
         */
        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            helper.setText(R.id.tv_tab_text, item.title);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
    }

}
