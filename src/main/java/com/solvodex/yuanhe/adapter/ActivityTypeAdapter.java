/*
 * Shows activity type names and highlights one of them as selected. The selected index starts at
 * 0, so the first type is highlighted until changeSelectedBackground moves it. That call redraws
 * every row, so both the old and the new selection change color. Clicks and long clicks go to the
 * listener with the row's position at the moment of the click.
 */
package com.solvodex.yuanhe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ActivityTypeBean;

import java.util.List;

public class ActivityTypeAdapter extends RecyclerView.Adapter<ActivityTypeAdapter.MyViewHolder> {

    public List<ActivityTypeBean.ActivityType> datas;

    public OnItemClickLitener mOnItemClickLitener;

    private int mSelect;

    private Context mContext;
    public ActivityTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter. A null list
     * shows zero rows.
     */
    public void bindData(List<ActivityTypeBean.ActivityType> datas) {
        this.datas = datas;
    }

    public void changeSelectedBackground(final int positon) {
        // Selecting the position that is already selected does nothing and skips a full redraw.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        ActivityTypeBean.ActivityType activityType = datas.get(position);
        viewHolder.name.setText(activityType.getName());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read when the click happens, so it stays correct even if
                    // items moved without a rebind.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onTypeClick(viewHolder.itemView, pos);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickLitener.onTypeLongClick(viewHolder.itemView, pos);
                    return false;
                }
            });
        }

        // 根据当前类型是否被选中，决定其背景颜色和文字颜色
        if(mSelect == position) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.activity_type_select_bg);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.activity_type_unselect_bg);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public ActivityTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_type_item,
                parent, false);
        return new ActivityTypeAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        private TextView name;
        private RelativeLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        }
    }

    //define interface
    public static interface OnItemClickLitener {
        void onTypeClick(View view, int position);
        void onTypeLongClick(View view , int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
