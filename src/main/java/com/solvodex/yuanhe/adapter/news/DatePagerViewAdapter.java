/*
 * Pages through months in a ViewPager using plain views instead of fragments. Each page is a
 * seven-column grid of days built from a MonthEntity, and tapping a day passes its DayEntity to
 * the DateSelectCallBack. Page views live in a static cache keyed by position, so instantiateItem
 * reuses a built view and destroyItem only detaches it. setNewData and clearCache empty the cache
 * so old month views are not shown for new data.
 */
package com.solvodex.yuanhe.adapter.news;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.callback.DateSelectCallBack;
import com.solvodex.yuanhe.model.news.DateSection;
import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.model.news.MonthEntity;
import com.solvodex.yuanhe.ui.fragment.news.ADdebris;
import com.solvodex.yuanhe.utils.ToolCalendar;

import java.text.ParseException;
import java.util.List;

public class DatePagerViewAdapter extends PagerAdapter {
    List<MonthEntity> mDataList;
    DateSelectCallBack mCallBack;
    Context mContext;
    /**
     * Shared by every instance of this adapter; a cached view stays tied to the position it was
     * first built for until the cache is cleared.
     */
    private static SparseArrayCompat<View> mCaches = new SparseArrayCompat<>();

    public static void clearCache() {
        mCaches.clear();
    }

    public void setNewData(List<MonthEntity> dataList) {
        mCaches.clear();
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public DatePagerViewAdapter(Context context, List<MonthEntity> dataList, DateSelectCallBack callBack) {
        mDataList = dataList;
        mCallBack = callBack;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager builds nothing before data arrives.
        if(mDataList==null||mDataList.size()==0)return 0;
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mCaches.get(position);
        if (view == null) {
            view = createMonthView(mDataList.get(position));
            // Kept so that when the page comes back after destroyItem, the same view, with its
            // adapter and listener, is attached again instead of rebuilt.
            mCaches.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view rather than the passed object; the view stays in the cache for
        // reuse.
        container.removeView(mCaches.get(position));
    }

    private View createMonthView(MonthEntity entity) {
        View rootView = View.inflate(mContext, R.layout.fragment_readpagers_select_date, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_readpager_fragment_select_date);
        // Seven spans give one column per weekday.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        List<DayEntity> dateList = ToolCalendar.getDaysInMonth(entity);
        // dayList is final because the click listener below indexes into it by adapter position.
        final List<DateSection> dayList = ADdebris.getDateList(dateList);
        final SelectDateAdapter adapter = new SelectDateAdapter(R.layout.select_date_item, R.layout.select_date_item, dayList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateSection  mySection = dayList.get(position);
                // Header positions carry no day, so only day cells reach the callback.
                if (!mySection.isHeader) {
                    if (mCallBack != null) {
                        try {
                            mCallBack.dateItemClick(mySection.t);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return rootView;
    }

}
