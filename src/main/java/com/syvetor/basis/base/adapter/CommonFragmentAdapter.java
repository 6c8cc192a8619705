package com.syvetor.basis.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabPage;

/**
 * ViewPager 通用 Fragment 适配器：每页取 TabPage 的 fragment 与标题
 */
public class CommonFragmentAdapter<T extends TabPage> extends FragmentPagerAdapter {

    private final List<T> pages = new ArrayList<>();

    public CommonFragmentAdapter(@NonNull FragmentManager fm, @Nullable List<T> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (pages != null) {
            this.pages.addAll(pages);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title();
    }
}
