/*
 * Shows a list of experts in RecyclerView rows, each with a nickname, a user-info line and a head
 * image loaded through ToolImage.frescoDisplayImage. bindData supplies the list and
 * setOnItemClickLitener the single callback. At bind time each row's tap and long press are
 * forwarded to that callback with the row's position.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ExpertBean;
import com.solvodex.yuanhe.utils.ToolImage;

import java.util.List;

/**
 * 问题列表
 */

public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * 数据
     */
    public List<ExpertBean.DataBean.UserListBean.Expert> datas;


    public QuestionListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the reference is stored, with no notify call, so the caller refreshes the RecyclerView;
     * a null list gives zero rows.
     */
    public void bindData(List<ExpertBean.DataBean.UserListBean.Expert> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // The position indexes directly into datas, so the list must match the count the
        // RecyclerView last saw.
        final ExpertBean.DataBean.UserListBean.Expert expert = datas.get(position);

        //标题
        viewHolder.tv_question_title.setText(expert.getNickName());//标题
        viewHolder.tv_summary.setText(expert.getUserInfo());//标签

        // "".equals(null) is false, so the null check still guards the load. With no URL the
        // drawee is cleared, so a recycled row does not keep the previous expert's image.
        if (!"".equals(expert.getHeadImg()) && expert.getHeadImg() != null) {
            ToolImage.frescoDisplayImage(viewHolder.sdv_headerImage, expert.getHeadImg());// sdv_headerImage 防止接口传递的图片是null
        } else {
            viewHolder.sdv_headerImage.setController(null);
        }

        //item 点击 事件
        if (mOnItemClickLitener != null) {
            // Both handlers are attached only if a callback exists at bind time. One interface
            // carries both events, so an implementation must supply onItemClick and
            // onItemLongClick.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, position);
                    // Consumed, so onItemClick does not also fire when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while passing parent still
        // lets the item layout's size parameters apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.question_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_question_title, tv_summary;
        private SimpleDraweeView sdv_headerImage;

        /**
         * The views are looked up once per holder, so binding a recycled row only sets values and
         * never searches the view tree.
         */
        public MyViewHolder(View v) {
            super(v);
            tv_question_title = (TextView) v.findViewById(R.id.tv_question_title);
            sdv_headerImage = (SimpleDraweeView) v.findViewById(R.id.sdv_headerImage);
            tv_summary = (TextView) v.findViewById(R.id.tv_summary);
        }
    }

    // 定义一个 item 点击的 接口 回调
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnClickLitener) {
        this.mOnItemClickLitener = mOnClickLitener;
    }

    //点击做出响应 事件 并且 传递item position 进去
    public interface OnItemClickLitener {
        //点击 接口
        void onItemClick(View view, int position);

        //长按 点击 事件
        void onItemLongClick(View view, int position);
    }
}
