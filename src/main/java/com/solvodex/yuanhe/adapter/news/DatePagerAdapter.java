/*
 * Supplies one SelectDateFragment per MonthEntity to a ViewPager and hands each new fragment the
 * adapter's date-select callback. Before building a fragment, getItem looks in a static cache
 * keyed by page position. clearCache and setNewData both empty that cache.
 */
package com.solvodex.yuanhe.adapter.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.solvodex.yuanhe.adapter.news.callback.DateSelectCallBack;
import com.solvodex.yuanhe.model.news.MonthEntity;
import com.solvodex.yuanhe.ui.fragment.news.SelectDateFragment;

import java.util.List;

@Deprecated
public class DatePagerAdapter extends FragmentPagerAdapter {
    List<MonthEntity> mDataList;
    DateSelectCallBack mCallBack;
    /**
     * Static, so every instance shares it; its keys are page positions, which is why it is emptied
     * whenever the month list changes.
     */
    private static SparseArrayCompat<SelectDateFragment> mCaches = new SparseArrayCompat<>();

    public static void clearCache(){
        mCaches.clear();
    }

    public void setNewData(List<MonthEntity> dataList){
        mCaches.clear();
        mDataList =dataList;
        notifyDataSetChanged();
    }

    /**
     * Leaves the list and callback null, so setNewData must supply a list before the pager calls
     * getCount, which dereferences it.
     */
    public DatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public DatePagerAdapter(FragmentManager fm, List<MonthEntity> dataList, DateSelectCallBack callBack) {
        super(fm);
        mDataList =dataList;
        mCallBack =callBack;
    }

    @Override
    public Fragment getItem(int position) {
       SelectDateFragment fragment =mCaches.get(position);
        if(fragment==null){
            // A fragment built here gets whatever callback the adapter holds at this moment.
            fragment = SelectDateFragment.newInstance(mDataList.get(position));
            fragment.setCallBack(mCallBack);
        }
         return fragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

}
