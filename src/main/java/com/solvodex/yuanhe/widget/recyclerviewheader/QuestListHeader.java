/*
 * Header for the question list with a search box and a publish button. Tapping the search box
 * opens QuestionSearchActivity with "hasHeader" set to "0". Tapping publish reads the stored
 * userId. With no userId it shows a login toast and forwards through Operation to WXEntryActivity.
 * Otherwise it opens PublishQuestionActivity carrying the userId. The expert column is registered
 * as a click target but has no case in onClick, so taps on it do nothing here.
 */
package com.solvodex.yuanhe.widget.recyclerviewheader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.Operation;
import com.solvodex.yuanhe.ui.activity.PublishQuestionActivity;
import com.solvodex.yuanhe.ui.activity.QuestionSearchActivity;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

public class QuestListHeader extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private Activity mActivity;
    private TextView tvExpertName;
    private TextView tvSummary;
    private TextView tvPublishButton;
    private RelativeLayout expertColumn;
    private RelativeLayout serarchboxLayout;
    private TextView et_searchbox;
    private EditText etSearchbox;

    /**
     * Only this constructor sets mActivity, which the login redirect hands to Operation; use it
     * whenever that path can be reached.
     */
    public QuestListHeader(Context context, Activity activity) {
        super(context);
        mContext = context;
        mActivity = activity;
        init(context);
    }

    public QuestListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public QuestListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        // Inflating into this returns this, so view.findViewById and findViewById below search the
        // same tree.
        View view = inflate(context, R.layout.layout_question_header, this);
        serarchboxLayout = (RelativeLayout) view.findViewById(R.id.serarchboxLayout);
        serarchboxLayout.setOnClickListener(this);
        et_searchbox = (TextView) view.findViewById(R.id.et_searchbox);
        // Uses setText, not setHint, so the label is actual text in the box.
        et_searchbox.setText("搜索问题");
        tvExpertName = (TextView) view.findViewById(R.id.tv_expert_name);
        tvSummary = (TextView) view.findViewById(R.id.tv_summary);
        tvPublishButton = (TextView) view.findViewById(R.id.tv_publish_button);
        tvPublishButton.setOnClickListener(this);

        expertColumn = (RelativeLayout) findViewById(R.id.expertColumn);
        expertColumn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_publish_button:
                String userId=ToolSaveData.getData(mContext,"userId");
                // TextUtils.isEmpty already covers both null and "", so either sends the user to
                // log in.
                if(TextUtils.isEmpty(userId)||"".equals(userId)){
                    ToolToast.showShort(mContext,"请先登录");
                    Operation oper=new Operation(mActivity);
                    // Marks the login screen as reached with jumpType "fromWebView", and passes 1
                    // to forward.
                    oper.addParameter("jumpType","fromWebView");
                    oper.forward(WXEntryActivity.class,1);
                }else{
                    Intent intent = new Intent(mContext, PublishQuestionActivity.class);
                    // Passes the id read above, so the publish screen need not read storage again.
                    intent.putExtra("userId",userId);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.serarchboxLayout:
                Intent it = new Intent(mContext, QuestionSearchActivity.class);
                // Sent as the String "0", read with getStringExtra.
                it.putExtra("hasHeader", "0");
                mContext.startActivity(it);
                break;
        }
    }
}
