/*
 * Shows the days of one month as a seven-column grid and reports taps on day cells to a registered
 * callback. The month arrives as a serialized MonthEntity argument stored by newInstance and read
 * back in initParams. initView binds the views, and loadDataOnce then builds the section list and
 * the adapter. Header sections are ignored on click, and taps do nothing until setCallBack has
 * supplied a listener.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.adapter.news.SelectDateAdapter;
import com.solvodex.yuanhe.adapter.news.callback.DateSelectCallBack;
import com.solvodex.yuanhe.base.BaseFragment;
import com.solvodex.yuanhe.model.news.DateSection;
import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.model.news.MonthEntity;
import com.solvodex.yuanhe.utils.ToolCalendar;

import java.text.ParseException;
import java.util.List;

/**
 * 时间选择界面
 */
public class SelectDateFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the month and initParams reads it back.
     */
    private static final String PARAM_DATE = "param_date";
    private Unbinder mUnbinder;
    private MonthEntity mParam;
    private List<DateSection> mData;
    private List<DayEntity> mDataList;
    /**
     * Left null until setCallBack is called, and while it is null the click handler drops day
     * taps.
     */
    DateSelectCallBack mCallBack;
    @BindView(R.id.rv_readpager_fragment_select_date)
    RecyclerView mRecyclerView;
    /**
     * Create the fragment through this factory, because initParams reads the month from
     * getArguments() and not from its params bundle.
     */
    public static SelectDateFragment newInstance(MonthEntity param) {
        SelectDateFragment fragment = new SelectDateFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_DATE, param);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(DateSelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_readpagers_select_date;
    }

    @Override
    public void initParams(Bundle params) {
        // getArguments() returns null for an instance not built by newInstance, so this cast and
        // lookup depend on the factory having run.
        mParam = (MonthEntity) getArguments().getSerializable(PARAM_DATE);

    }

    @Override
    public void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void loadDataOnce() {
        super.loadDataOnce();
        // Seven spans give seven day cells per row.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        List<DayEntity> dateList = ToolCalendar.getDaysInMonth(mParam);

        // Kept in a field so that the click listener can map an adapter position back to its
        // section.
        mData = ADdebris.getDateList(dateList);

        SelectDateAdapter adapter = new SelectDateAdapter(R.layout.select_date_item, R.layout.select_date_item, mData);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as a direct index into mData, the same list given to the
                // adapter.
                DateSection mySection = mData.get(position);
                if (!mySection.isHeader) {
                    if (mCallBack != null) {
                        try {
                            // dateItemClick declares ParseException, and a failure is only
                            // printed, so the tap then has no further effect.
                            mCallBack.dateItemClick(mySection.t);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
        }
    }
}
