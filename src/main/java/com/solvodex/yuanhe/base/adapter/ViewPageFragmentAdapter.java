/*
 * Builds pager pages on demand from class names: addTab records a title, a class and an argument
 * Bundle at the same index, and getItem creates a new instance of that class with those arguments
 * when the pager asks for that page.
 */
package com.solvodex.yuanhe.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 addTab 的顺序建立页面：每页是 fragmentClass 的实例，参数为 args
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final List<String> mTitles = new ArrayList<>();
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    /**
     * tag 只是页面的名字，FragmentPagerAdapter 自己为页面命名
     */
    public void addTab(String title, String tag, Class<?> fragmentClass, Bundle args) {
        // The three lists grow together, so one index always picks a matching title, class and
        // arguments.
        mTitles.add(title);
        mClasses.add(fragmentClass);
        mArgs.add(args);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate needs a public no-argument constructor in the recorded class.
        return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
