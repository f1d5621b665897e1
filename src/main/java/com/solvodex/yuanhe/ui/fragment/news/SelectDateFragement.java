/*
 * Shows one month's days as a seven-column grid and passes a tapped day to a DateSelectCallBack.
 * newInstance stores the MonthEntity in the fragment arguments, and initParams reads it back.
 * loadDataOnce builds the day list with ToolCalendar.getDaysInMonth, turns it into DateSection
 * items through ADdebris.getDateList, and attaches a SelectDateAdapter. Header sections ignore
 * taps, and taps are dropped until setCallBack has been called.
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

public class SelectDateFragement extends BaseFragment {

    private static final String PARAM_DATE = "param_date";

    @BindView(R.id.rv_readpager_fragment_select_date)
    RecyclerView mRecyclerView;

    private MonthEntity mParam;
    private Unbinder mUnbinder;
    private List<DayEntity> mDataList;
    private List<DateSection> mData;
    DateSelectCallBack mCallBack;

    /**
     * The month travels in the arguments bundle so it survives re-creation of the fragment;
     * putSerializable requires MonthEntity to be Serializable.
     */
    public static SelectDateFragement newInstance(MonthEntity param) {
        SelectDateFragement f = new SelectDateFragement();
        Bundle b = new Bundle();
        b.putSerializable(PARAM_DATE, param);
        f.setArguments(b);

        return f;
    }

    /**
     * The callback lives only in this field, not in the arguments, so it must be set again on any
     * new instance.
     */
    public void setCallBack(DateSelectCallBack callBack){
        this.mCallBack = callBack;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_readpagers_select_date;
    }

    @Override
    public void initParams(Bundle params) {
        // getArguments is null unless the fragment was built through newInstance, so this line
        // needs that path.
        mParam = (MonthEntity) getArguments().getSerializable(PARAM_DATE);


    }

    @Override
    public void initView(View view) {

        mUnbinder = ButterKnife.bind(this,view);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) {
        }
    }

    @Override
    public void loadDataOnce() {
        super.loadDataOnce();

        // Seven columns, one per weekday.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));

        List<DayEntity> dateList = ToolCalendar.getDaysInMonth(mParam);
        mData = ADdebris.getDateList(dateList);

        // Headers and days use the same item layout.
        SelectDateAdapter adapter = new SelectDateAdapter(R.layout.select_date_item, R.layout.select_date_item, mData);
        mRecyclerView.setAdapter(adapter);

        // Tap positions index mData directly, so the adapter must show exactly this list.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                DateSection mySection = mData.get(position);
                // Header sections and a missing callback both make the tap do nothing.
                if (!mySection.isHeader && mCallBack != null) {

                    try {
                        // The callback method declares ParseException, so it is caught here and
                        // only printed.
                        mCallBack.dateItemClick(mySection.t);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

}
