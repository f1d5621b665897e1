/*
 * Fragment that hosts a TabLayout over a ViewPager: it inflates fragment_base_viewpager, lets the
 * subclass fill a ViewPageFragmentAdapter, then attaches the adapter and links the tabs to the
 * pager.
 */
package com.solvodex.yuanhe.base.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.adapter.ViewPageFragmentAdapter;

/**
 * 带标签栏的 ViewPager 页面，子类在 onSetupTabAdapter 中添加各页
 */
public abstract class BaseViewPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
        // Tabs must be added before setAdapter and setupWithViewPager, which read the page count
        // and titles at that moment.
        onSetupTabAdapter(adapter);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
