/*
 * Lists cities by name and marks as selected the city whose type id equals mSelectId. A tap on a
 * name is reported through the base adapter's child-click listener, which is registered for the
 * name view.
 */
package com.solvodex.yuanhe.adapter.news;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.news.CityResult;

import java.util.List;

public class SelectCityAdapter extends BaseQuickAdapter<CityResult.DataBean> {

    public static final String SELECT_CITY_NAME = "select_city_name";
    public static final String SELECT_CITY_ID = "select_city_id";

    public SelectCityAdapter(List<CityResult.DataBean> data) {
        super(R.layout.select_city_item, data);
    }

    /**
     * -1 until setmSelectId is called; it is compared with each city's getNTypeId.
     */
    private int mSelectId = -1;

    public int getmSelectId() {
        return mSelectId;
    }

    public void setmSelectId(int mSelectId) {
        this.mSelectId = mSelectId;
        // Rebinds every row so the old selection is cleared and the new one is marked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert( BaseViewHolder helper, CityResult.DataBean item) {
        helper.setText(R.id.tv_select_city_name, item.getNTypeName())
                .addOnClickListener(R.id.tv_select_city_name);
        View cityName = helper.getView(R.id.tv_select_city_name);
        // Both branches set the state, because a recycled view may still be selected from another
        // city.
        if(mSelectId ==item.getNTypeId()){
            cityName.setSelected(true);
        }else{
            cityName.setSelected(false);
        }
    }
}
