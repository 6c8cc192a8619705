/*
 * Builds a tab screen with three bottom buttons over a ViewPager whose pages are two fragments
 * obtained through ARouter, plus a news page only when the device is not in channel group two.
 * Button highlighting is driven by refreshUI, which always uses fixed button indices 0, 1 and 2,
 * while pager positions shrink to 0 and 1 when the middle page is left out. The page-change
 * listener converts pager positions back to button indices before highlighting. Button clicks go
 * through setCurrentItem, which highlights first and then moves the pager.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.base.adapter.CommonFragmentAdapter;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugConfig;
import unnamed.DeviceBrandChecker;
import unnamed.DeviceInfoCollector;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabEntry;

/**
 * The route path lets other modules obtain this fragment through ARouter instead of constructing
 * it directly.
 */
@Route(path = "/Drama/ReviewFragment")
public class ReviewFragment extends LayoutBaseFragment {

    private ViewPager viewPager;

    /**
     * Bottom tab buttons; refreshUI and the click handlers treat them as indices 0, 1 and 2, in
     * this order.
     */
    private LinearLayout shoutianxia, shouzixun, mine;

    private ImageView ivShoutianxia, ivShouzixun, ivMine;

    private TextView tvShoutianxia, tvShouzixun, tvMine;



    /**
     * Kept as a field so the adapter built from the entries list stays referenced after
     * onViewCreated returns.
     */
    private CommonFragmentAdapter<TabEntry<LayoutBaseFragment>> commonFragmentAdapter;

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the channel check and the click listeners below, because they use the
        // button fields that initView fills in.
        initView(view);
        StatusBarUtils2.setLightStatusBar(getActivity());
        StatusBarUtils2.setTopMarginToStatusBar(getActivity(), view);

        viewPager = view.findViewById(R.id.viewPager);
        List<TabEntry<LayoutBaseFragment>> entries = new ArrayList<>();

        // Each navigation() call returns a new fragment instance, cast here; its string extra
        // joins a debug-dependent suffix with a fixed part, and two boolean extras are passed with
        // it.
        LayoutBaseFragment shoutianxiaFragment = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{})).withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true).withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false).navigation();

        LayoutBaseFragment mineFragment = (LayoutBaseFragment)ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{})).withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true).withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false).navigation();

        entries.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), shoutianxiaFragment));

        // In channel group two the middle button is hidden and its page is never added, so the
        // pager has two pages and page 1 is the mine page.
        if (DeviceBrandChecker.isChannelGroupTwo(getContext())) {
            this.shouzixun.setVisibility(View.GONE);
        } else {
            this.shouzixun.setVisibility(View.VISIBLE);
            entries.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), TabBaiduNewsFragment.newInstance()));
        }
        entries.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), mineFragment));
        commonFragmentAdapter = new CommonFragmentAdapter<TabEntry<LayoutBaseFragment>>(getChildFragmentManager(), entries);
        viewPager.setAdapter(commonFragmentAdapter);
        // A limit of size minus one keeps every page alive: three entries give a limit of 2, two
        // entries a limit of 1.
        viewPager.setOffscreenPageLimit(entries.size() - 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the middle button is hidden, pager position 1 is the mine page, so it maps
                // to button 2; in every other case the position already equals the button index.
                refreshUI(shouzixun.getVisibility() == View.GONE && position == 1 ? 2 : position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Click handlers pass button indices; SensorsDataAutoTrackHelper reports each click to the
        // Sensors analytics SDK.
        shoutianxia.setOnClickListener(v -> {
            setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        shouzixun.setOnClickListener(v -> {
            setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mine.setOnClickListener(v -> {
            setCurrentItem(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Highlights the first button at start, because the pager opens on page 0 without calling
        // onPageSelected.
        refreshUI(0);

    }

    /**
     * Looks up the three buttons with their icons and labels and sets the label texts; every later
     * use of these fields depends on this having run.
     */
    private void initView(View view) {
        shoutianxia = view.findViewById(R.id.shoutianxia);
        ivShoutianxia = view.findViewById(R.id.iv_shoutianxia);
        tvShoutianxia = view.findViewById(R.id.tv_shoutianxia);
        tvShoutianxia.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        shouzixun = view.findViewById(R.id.shouzixun);
        ivShouzixun = view.findViewById(R.id.iv_shouzixun);
        tvShouzixun = view.findViewById(R.id.tv_shouzixun);
        tvShouzixun.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));

        mine = view.findViewById(R.id.mine);
        ivMine = view.findViewById(R.id.iv_mine);
        tvMine = view.findViewById(R.id.tv_mine);
        tvMine.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Marks the chosen button's icon and label as selected and clears the other two, so
     * state-based drawables and colors follow; any value outside 0 to 2 leaves the highlight
     * unchanged.
     */
    private void refreshUI(int currentItem) {
        switch (currentItem) {
            case 0:
                ivShoutianxia.setSelected(true);
                tvShoutianxia.setSelected(true);

                ivShouzixun.setSelected(false);
                tvShouzixun.setSelected(false);

                ivMine.setSelected(false);
                tvMine.setSelected(false);
                break;
            case 1:
                ivShoutianxia.setSelected(false);
                tvShoutianxia.setSelected(false);

                ivShouzixun.setSelected(true);
                tvShouzixun.setSelected(true);

                ivMine.setSelected(false);
                tvMine.setSelected(false);
                break;
            case 2:
                ivShoutianxia.setSelected(false);
                tvShoutianxia.setSelected(false);

                ivShouzixun.setSelected(false);
                tvShouzixun.setSelected(false);

                ivMine.setSelected(true);
                tvMine.setSelected(true);
                break;
        }
    }

    /**
     * refreshUI runs before the pager moves so the highlight updates even when the pager is
     * already on that page and fires no selection event.
     */
    private void setCurrentItem(int index) {
        refreshUI(index);
        viewPager.setCurrentItem(index);
    }
}
