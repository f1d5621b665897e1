/*
 * Binds a list of questions into RecyclerView rows that show the title, concern count, publish
 * text, creation time, a collect icon and an optional four-column grid of pictures. The caller
 * supplies the list with bindData and registers up to three listeners. onBindViewHolder then fills
 * each recycled row and wires taps on the row, the picture grid and the collect area back to those
 * listeners with the row's position. A tap on a single picture inside the grid instead starts
 * WebViewActivity directly, passing the question's getDtlUrl value as the webview_url extra.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.QuestionBean;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.widget.itemdivider.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 我的提问 问题列表adapter
 */

public class MyQuestionListAdapter extends RecyclerView.Adapter<MyQuestionListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * 数据源
     */
    public List<QuestionBean.DataBean.Question> datas;
    /**
     * 图片列表 adapter
     */
    public QuestionListPhotosAdapte imagePhotoAdapter;

    private int currentYear = 0;
    private SimpleDateFormat format; //如果需要时分秒，可以选择
    private Calendar calendar;

    public MyQuestionListAdapter(Context context) {
        this.mContext = context;
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Only the list reference is replaced and nothing here calls notifyDataSetChanged, so the
     * caller must refresh the RecyclerView after binding; a null list shows zero rows.
     */
    public void bindData(List<QuestionBean.DataBean.Question> datas) {
        this.datas = datas;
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
        // The position indexes straight into datas, so the list must not shrink between
        // getItemCount and binding unless the RecyclerView is notified.
        final QuestionBean.DataBean.Question q = datas.get(position);
        viewHolder.tvTitle.setText(q.getTitle());
        // Concatenating with "" yields a String, so setText never takes the count as a
        // string-resource id.
        viewHolder.tvCollectNum.setText(q.getConcernCount() + "");
        viewHolder.tvAnswer.setText(q.getIsPublish());

        viewHolder.tvTime.setText(q.getCreateTime_str());

        //收藏状态
        if (q.isIsCollectAnswer()) {
            // Both branches set a background because holders are recycled; a row must not keep the
            // collect icon of the question it showed before.
            viewHolder.tv_collect.setBackgroundResource(R.mipmap.icon_collect_on);
        } else {
            viewHolder.tv_collect.setBackgroundResource(R.mipmap.ratingbar);
        }

        final List<String> imageDatas = q.getPictureList();
        // A null list and an empty list both hide the grid, and the grid is shown only when at
        // least one picture exists. The hiding branches matter because a recycled holder may still
        // show the grid from an earlier row.
        if (imageDatas != null) {
            if (imageDatas.size() > 0) {//有图片
                viewHolder.rv_imagePhoto.setVisibility(View.VISIBLE);
                // The field is overwritten on every bind that has pictures, so it ends up holding
                // the adapter of the most recently bound such row rather than one per holder.
                imagePhotoAdapter = new QuestionListPhotosAdapte(mContext, imageDatas);
                imagePhotoAdapter.setOnItemClickLitener(new QuestionListPhotosAdapte.OnItemClickLitener() {
                    @Override
                    public void onPhotoClick(View view, int photoPosition) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webview_url", q.getDtlUrl());
                        //传递userId 让页面知道时哪个用户过来的
                        String userId=ToolSaveData.getData(mContext, "userId");
                        // The userId extra is added only when the saved value is non-empty, so
                        // without a saved id the page gets the URL alone.
                        if(!TextUtils.isEmpty(userId)&&!"".equals(userId)){
                            intent.putExtra("userId",userId);
                        }
                        mContext.startActivity(intent);

                    }
                });
                viewHolder.rv_imagePhoto.setAdapter(imagePhotoAdapter);
            } else {//没有图片
                viewHolder.rv_imagePhoto.setVisibility(View.GONE);
            }
        } else {//没有图片
            viewHolder.rv_imagePhoto.setVisibility(View.GONE);
        }

        // Listeners are attached only during binding, so a listener registered after rows are
        // shown reaches those rows only once they are bound again.
        if (mOnRecyclerClickLitener != null) {
            viewHolder.rv_imagePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerClickLitener.onRecyclerClick(viewHolder.rv_imagePhoto, position);
                }
            });
        }

        //item 点击 事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }

        //收藏 事件
        if (mCollectOnItemClickLitener != null) {
            viewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCollectOnItemClickLitener.onCollectItemClick(viewHolder.collectLayout, position);
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_question_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tv_collect;
        private TextView tvCollectNum, tvTime, tvAnswer;
        private RelativeLayout collectLayout;
        public RecyclerView rv_imagePhoto;

        public MyViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tv_collect = (TextView) v.findViewById(R.id.tv_collect);
            tvCollectNum = (TextView) v.findViewById(R.id.tv_collectNum);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvAnswer = (TextView) v.findViewById(R.id.tv_answer);
            collectLayout = (RelativeLayout) v.findViewById(R.id.collectLayout);
            rv_imagePhoto = (RecyclerView) v.findViewById(R.id.rv_imagePhoto);
            // The layout manager and spacing decoration are set once per holder here, because
            // adding the decoration on every bind would stack another one each time the holder is
            // recycled.
            rv_imagePhoto.setLayoutManager(new GridLayoutManager(mContext, 4));
            rv_imagePhoto.addItemDecoration(new SpaceItemDecoration(7));
            // This assigns whatever imagePhotoAdapter holds when the holder is created, which is
            // null before any row with pictures has been bound; onBindViewHolder sets a fresh
            // adapter for rows that have pictures.
            rv_imagePhoto.setAdapter(imagePhotoAdapter);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnClickLitener) {
        this.mOnItemClickLitener = mOnClickLitener;
    }

    //点击 内容部分 进入新的页面
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    //添加做点击 事件接口
    private OnRecyclerViewClickLitener mOnRecyclerClickLitener;

    public void setOnRecyclerViewClickLitener(OnRecyclerViewClickLitener mOnClickLitener) {
        this.mOnRecyclerClickLitener = mOnClickLitener;
    }

    public interface OnRecyclerViewClickLitener {
        void onRecyclerClick(View view, int position);
    }


    //点击收藏图标 事件结果
    public OnCollectItemClickLitener mCollectOnItemClickLitener;

    public void setCollectOnItemClickLitener(OnCollectItemClickLitener mOnCollectClickLitener) {
        this.mCollectOnItemClickLitener = mOnCollectClickLitener;
    }

    public interface OnCollectItemClickLitener {
        void onCollectItemClick(View view, int position);
    }

}
