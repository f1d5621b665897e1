/*
 * Lists the user's collected questions, showing the title, collection count, a fixed "提问" label
 * and the day the question was shown. The day comes from parsing the showTime string with the
 * adapter's single formatter and calendar. Every bind reuses both, resetting the calendar with
 * setTime.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.MyCollectQuestionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 问题展示列表适配器
 *
 */

public class CollectQuestionListAdapter extends RecyclerView.Adapter<CollectQuestionListAdapter.MyViewHolder> {


    public List<MyCollectQuestionBean.DataBean.Question> datas;

    private int currentYear = 0;

    private Context mContext;
    private Calendar calendar;
    private SimpleDateFormat format;
    public CollectQuestionListAdapter(Context mContext) {
        this.mContext = mContext;
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Replaces the list without notifying the adapter. A null list shows zero rows.
     */
    public void bindData(List<MyCollectQuestionBean.DataBean.Question> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final CollectQuestionListAdapter.MyViewHolder viewHolder, int position) {
        MyCollectQuestionBean.DataBean.Question question = datas.get(position);
        viewHolder.tvTitle.setText(question.getTitle());
        // Concatenating with "" turns the count into a string before setText.
        viewHolder.tvCollectNum.setText("" + question.getCollectionNum());
        viewHolder.tvAnswer.setText("提问");

        try {
            // The text must match yyyy-MM-dd HH:mm:ss. If parsing fails, the stack trace is
            // printed and tvTime keeps whatever text the view already had.
            Date date = format.parse(question.getShowTime());
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1. Month and day are not zero-padded, so
            // month index 2 with day 5 shows as "3" and "5".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            viewHolder.tvTime.setText(year + "-" + month + "-" + day);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CollectQuestionListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.collect_question_item,
                parent, false);
        return new CollectQuestionListAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tvTitle;
        private TextView tvCollectNum;
        private TextView tvTime;
        private TextView tvAnswer;
        public MyViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvCollectNum = (TextView) view.findViewById(R.id.tv_collectNum);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        }
    }
}
