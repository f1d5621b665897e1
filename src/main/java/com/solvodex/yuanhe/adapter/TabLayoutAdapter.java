/*
 * Adds page titles to MyFragmentPagerAdapter so a TabLayout can label each page; titles and
 * fragments are matched by index, so both lists need the same length and order.
 */
package com.solvodex.yuanhe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * TabLayout + ViewPager 的页面适配器：第 i 页为 fragments[i]，标题为 titles[i]
 */
public class TabLayoutAdapter extends MyFragmentPagerAdapter {

    private List<String> mTitles;

    public TabLayoutAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
