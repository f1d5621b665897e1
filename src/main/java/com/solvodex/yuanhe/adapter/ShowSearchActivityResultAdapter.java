/*
 * Lists activities found by a search, each row showing the title with matched keywords highlighted
 * by ViewUtil.showTextHighlight and the activity's start string in the date field. It has no click
 * callbacks. The caller supplies data with bindData and refreshes the RecyclerView itself.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.utils.searchactivity.ViewUtil;

import java.util.List;

/**
 * 点击搜索结果显示活动 匹配 文字高亮
 * <p>
 * ShowSearchActivityResultAdapter
 */
public class ShowSearchActivityResultAdapter extends RecyclerView.Adapter<ShowSearchActivityResultAdapter.MyViewHolder> {
    private Context mContext;

    /**
     * 数据源
     */
    public List<ActivityBean.DataBean.Activity> datas;

    public ShowSearchActivityResultAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the reference is stored; a null list shows no rows, and nothing here notifies the
     * RecyclerView.
     */
    public void bindData(List<ActivityBean.DataBean.Activity> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // getMatchKeywords must be non-null here, since its toString result is passed as the
        // highlight argument. In this adapter the title view gets its text only through that
        // ViewUtil call.
        final ActivityBean.DataBean.Activity activity = datas.get(position);
        viewHolder.activityDate.setText(activity.getStartStr());

        //针对标题匹配的文字变色
        ViewUtil.showTextHighlight(viewHolder.activityTitle, activity.getTitle(), activity.getMatchKeywords().toString());
        //活动开始结束时间
        viewHolder.activityDate.setText(activity.getStartStr());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, leaving the RecyclerView to add it while the
        // parent still supplies layout parameters.
        View v = LayoutInflater.from(mContext).inflate(R.layout.show_activity_result_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView activityTitle, activityDate;
        public MyViewHolder(View v) {
            super(v);
            activityTitle = (TextView) v.findViewById(R.id.activityTitle);
            activityDate = (TextView) v.findViewById(R.id.activityDate);
        }
    }

}
