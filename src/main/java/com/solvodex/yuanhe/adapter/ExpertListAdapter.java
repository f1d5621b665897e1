/*
 * Backs the expert drop-down list: a caller hands in the expert rows with bindData, and each row
 * shows only the expert's nickname in the tv_name view of expert_list_item.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ExpertBean;

import java.util.List;

/**
 * 发布问题 专家下拉列表adapter
 */
public class ExpertListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExpertBean.DataBean.UserListBean.Expert> datas;

    public ExpertListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the list reference and does not call notifyDataSetChanged, so the caller must do
     * that for a list already on screen to refresh.
     */
    public void bindData(List<ExpertBean.DataBean.UserListBean.Expert> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A list not yet bound counts as empty, so the adapter can be attached before bindData is
        // called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ExpertBean.DataBean.UserListBean.Expert getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its name text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expert_list_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(getItem(position).getNickName());
        return convertView;
    }
}
