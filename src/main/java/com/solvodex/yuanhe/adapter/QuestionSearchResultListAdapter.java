/*
 * Renders question search results as rows with title, concern count, creation time, publish text,
 * a collect icon and a report icon. Two optional callbacks, set through
 * setReportOnItemClickLitener and setCollectOnItemClickLitener, receive the row position when the
 * report area or the collect area is tapped. Every bind redraws both icons from the question's
 * isIsCollectAnswer and isIsTip flags, so recycled rows never carry a previous result's state.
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
import com.solvodex.yuanhe.model.SearchQuestionBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 搜索疑问 结果页 列表标题 adapter
 */
public class QuestionSearchResultListAdapter extends RecyclerView.Adapter<QuestionSearchResultListAdapter.MyViewHolder> {
    private Context mContext;

    /**
     * 数据源
     */
    public List<SearchQuestionBean.DataBean.SearchQuestion> datas;

    private SimpleDateFormat format; //如果需要时分秒，可以选择
    private Calendar calendar;
    private int currentYear = 0;

    public QuestionSearchResultListAdapter(Context context) {
        this.mContext = context;
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Only the reference changes and no notify call is made, so the caller must refresh the list
     * view; a null list shows no rows.
     */
    public void bindData(List<SearchQuestionBean.DataBean.SearchQuestion> datas) {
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
        // The position indexes directly into datas, so the list must still hold at least
        // getItemCount entries.
        final SearchQuestionBean.DataBean.SearchQuestion q = datas.get(position);
        viewHolder.tvTitle.setText(q.getTitle());//标题

        // Appending "" turns the count into a String, so setText never treats it as a
        // string-resource id.
        viewHolder.tvCollectNum.setText(q.getConcernCount() + "");//收藏人数
        viewHolder.tvTime.setText(q.getCreateTime_str());//时间
        viewHolder.tvAnswer.setText(q.getIsPublish());


        //收藏状态
        if (q.isIsCollectAnswer()) {
            // Collected questions get icon_collect_on, all others ratingbar; setting both cases
            // keeps a recycled row from showing the wrong icon.
            viewHolder.tv_collect.setBackgroundResource(R.mipmap.icon_collect_on);
        } else {
            viewHolder.tv_collect.setBackgroundResource(R.mipmap.ratingbar);
        }

        //举报状态
        if (q.isIsTip()) {
            //已经是被举报
            viewHolder.tv_report_image.setBackgroundResource(R.mipmap.icon_jubao_press);
        } else {
            // A question not yet reported gets the plain icon, a reported one the pressed icon,
            // again set in both cases for recycled rows.
            viewHolder.tv_report_image.setBackgroundResource(R.mipmap.icon_jubao);
        }
        // Visibility is forced to VISIBLE on each bind, so the report area shows for every row
        // whatever its state.
        viewHolder.jubaoLayout.setVisibility(View.VISIBLE);//可以显示

        // Each handler is attached only if its callback was set before binding; either callback
        // can be left unset independently.
        if (mReportOnItemClickLitener != null) {
            viewHolder.jubaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReportOnItemClickLitener.onReporItemClick(viewHolder.jubaoLayout, position);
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.collect_question_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tv_collect;
        private TextView tvCollectNum, tvTime, tvAnswer;
        private RelativeLayout collectLayout;
        private RelativeLayout jubaoLayout;
        private TextView tv_report_image, tv_report;

        public MyViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tv_collect = (TextView) v.findViewById(R.id.tv_collect);
            collectLayout = (RelativeLayout) v.findViewById(R.id.collectLayout);
            tvCollectNum = (TextView) v.findViewById(R.id.tv_collectNum);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvAnswer = (TextView) v.findViewById(R.id.tv_answer);
            //举报模块
            tv_report_image = (TextView) v.findViewById(R.id.tv_report_image);
            tv_report = (TextView) v.findViewById(R.id.tv_report);
            // All views are found once per holder, so binding only writes values into them.
            jubaoLayout = (RelativeLayout) v.findViewById(R.id.jubaoLayout);
        }
    }

    //点击 举报 事件
    public OnReportItemClickLitener mReportOnItemClickLitener;

    /**
     * The callback receives the report area view and the row position when that area is tapped.
     */
    public void setReportOnItemClickLitener(OnReportItemClickLitener mOnItemClickLitener) {
        this.mReportOnItemClickLitener = mOnItemClickLitener;
    }

    //点击 举报 做出响应 事件 并且 传递item position 进去
    public interface OnReportItemClickLitener {
        //点击举报 接口
        void onReporItemClick(View view, int position);
    }

    //添加做点击 事件
    public OnCollectItemClickLitener mCollectOnItemClickLitener;

    public void setCollectOnItemClickLitener(OnCollectItemClickLitener mOnCollectClickLitener) {
        this.mCollectOnItemClickLitener = mOnCollectClickLitener;
    }

    public interface OnCollectItemClickLitener {
        void onCollectItemClick(View view, int position);
    }
}
