/*
 * Renders a row of group-name tags where at most one position is highlighted with the selected
 * background and white text, the rest with the unselected background and black text. mSelect holds
 * that position, starting at 0, and changeSelectedBackground is the only method that moves it.
 * Taps and long presses just report the holder's layout position to the OnItemClickLitener. A
 * caller that wants a tap to move the highlight therefore calls changeSelectedBackground from
 * onTypeClick.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ExpertBean;

import java.util.List;

/**
 * 问题 类型标签adapter
 */

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * 数据
     */
    public List<ExpertBean.DataBean.UserGroupListBean> datas;

    /**
     * Defaults to 0, so the first tag appears selected before any call to
     * changeSelectedBackground.
     */
    private int mSelect = 0;//选择的item 标记

    public QuestionTypeAdapter(Context context) {
        this.mContext = context;
    }

    public void bindData(List<ExpertBean.DataBean.UserGroupListBean> datas) {
        this.datas = datas;
    }

    /**
     * 改变选择的 背景和状态
     */
    public void changeSelectedBackground(int positon) {
        // With mSelect at 0, calling with 2 sets mSelect to 2 and rebinds every row, so row 2
        // switches to the selected style and row 0 back to unselected; calling again with 2 does
        // nothing. No range check is made, so a value outside the list leaves no row highlighted.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }

    }

    /**
     * item 的数量
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // The position indexes directly into datas, so the list must still hold at least
        // getItemCount entries.
        final ExpertBean.DataBean.UserGroupListBean group = datas.get(position);
        viewHolder.name.setText(group.getGroupName());//显示标题

        //item 点击 事件
        if (mOnItemClickLitener != null) {
            // Both handlers are attached only if the callback was set before this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getLayoutPosition();//注意，不能用 position 不然 position在对点击事件处理时会改变
                    mOnItemClickLitener.onTypeClick(viewHolder.itemView, pos);
                }
            });
            //长按 点击 事件
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();//注意，不能用 position 不然 position在对点击事件处理时会改变
                    mOnItemClickLitener.onTypeLongClick(viewHolder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so onTypeClick also fires
                    // when the finger lifts.
                    return false;
                }
            });
        }

        //动态 设置 item 选择与非选择的背景与字体颜色
        if (mSelect == position) {
            // Both branches set the background and text color, since a recycled holder may have
            // last shown the selected row.
            viewHolder.itemLayout.setBackgroundResource(R.drawable.activity_type_select_bg);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.activity_type_unselect_bg);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView adds the inflated row itself, so attachToRoot stays false while parent
        // supplies the layout parameters.
        View v = LayoutInflater.from(mContext).inflate(R.layout.question_type_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RelativeLayout itemLayout;

        public MyViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            itemLayout = (RelativeLayout) v.findViewById(R.id.itemLayout);
        }
    }

    // 定义一个 item 点击的 接口 回调
    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnClickLitener) {
        this.mOnItemClickLitener = mOnClickLitener;
    }

    public interface OnItemClickLitener {
        //点击 接口
        void onTypeClick(View view, int position);

        //长按 点击 事件
        void onTypeLongClick(View view, int position);

    }


}
