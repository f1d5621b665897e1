/*
 * Question-list header for search results: a publish button and an expert column, with no search
 * box. Publish reads the stored userId; if it is null or empty it shows a login toast and opens
 * WXEntryActivity with a plain Intent. Otherwise it opens PublishQuestionActivity with the userId.
 * Unlike QuestListHeader, the login screen gets no jumpType parameter.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.ui.activity.PublishQuestionActivity;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

public class SearchQuestListHeader extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private TextView tvExpertName;
    private TextView tvSummary;
    private TextView tvPublishButton;
    private RelativeLayout expertColumn;
    private EditText etSearchbox;

    public SearchQuestListHeader(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public SearchQuestListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public SearchQuestListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        View view = inflate(context, R.layout.layout_search_question_header, this);
        tvExpertName = (TextView) view.findViewById(R.id.tv_expert_name);
        tvSummary = (TextView) view.findViewById(R.id.tv_summary);
        tvPublishButton = (TextView) view.findViewById(R.id.tv_publish_button);
        tvPublishButton.setOnClickListener(this);

        // Gets this listener but has no case in onClick, so taps on it do nothing.
        expertColumn = (RelativeLayout) findViewById(R.id.expertColumn);
        expertColumn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_publish_button:
                String userId=ToolSaveData.getData(mContext,"userId");
                // Null and "" both count as logged out.
                if(TextUtils.isEmpty(userId)||"".equals(userId)){
                    ToolToast.showShort(mContext,"请先登录");
                    // A plain start with no extras, unlike the Operation forward in
                    // QuestListHeader.
                    Intent intent = new Intent(mContext, WXEntryActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, PublishQuestionActivity.class);
                    intent.putExtra("userId",userId);
                    mContext.startActivity(intent);
                }
                break;

        }
    }
}
