/*
 * Draws the day cells of one month grid from DateSection items. Header sections hide the day
 * label, and day sections show the day number styled by the DayEntity's day type.
 */
package com.solvodex.yuanhe.adapter.news;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.news.DateSection;
import com.solvodex.yuanhe.model.news.DayEntity;

import java.util.List;

public class SelectDateAdapter extends BaseSectionQuickAdapter<DateSection> {
    public SelectDateAdapter(int layoutResId, int sectionHeadResId, List<DateSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, DateSection dateSection) {
        // A header cell keeps no text of its own; hiding the label leaves an empty slot in the
        // seven-column grid.
        baseViewHolder.setVisible(R.id.selecte_date_item_tv_index,false);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DateSection dateSection) {
        DayEntity day = dateSection.t;
        // Text, visibility and black colour are reset first, since a recycled holder may have been
        // a hidden header or a green or grey cell.
        baseViewHolder.setText(R.id.selecte_date_item_tv_index,day.getDayIndex()+"");
        baseViewHolder.setVisible(R.id.selecte_date_item_tv_index,true);
        baseViewHolder.setTextColor(R.id.selecte_date_item_tv_index,mContext.getResources().getColor(R.color.black));
        // Day type -1 gives a blank cell, type 0 shows 今天 in green when isToday is true, and type
        // 1 turns the number grey; any other type, or type 0 on another day, keeps the black
        // number, so day 15 of type 0 that is not today shows "15" in black.
        if(day.getDayType()==-1){
            baseViewHolder.setText(R.id.selecte_date_item_tv_index,"");
        }else if(day.getDayType()==0){
            if(day.isToday()){
                baseViewHolder.setText(R.id.selecte_date_item_tv_index,"今天");
                baseViewHolder.setTextColor(R.id.selecte_date_item_tv_index,mContext.getResources().getColor(R.color.green));
            }
        }else if(day.getDayType()==1){
            baseViewHolder.setTextColor(R.id.selecte_date_item_tv_index,mContext.getResources().getColor(R.color.column_disabile_text));
        }
    }
}
