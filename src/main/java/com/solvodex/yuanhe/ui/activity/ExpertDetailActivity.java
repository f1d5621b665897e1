/*
 * Shows one expert's profile, identified by the expertId passed in, and offers two actions.
 * doBusiness loads the profile when a network is available; the response fills the avatar, name,
 * help count and introduction, and stores the nickname and question URL for the click handler.
 * Asking a question needs a saved userId: with one it opens PublishQuestionActivity, and without
 * one it sends the user to log in. Viewing questions opens WebViewActivity with the stored URL.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.ExpertDetail;
import com.solvodex.yuanhe.utils.ToolHttp;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ExpertDetailActivity extends BaseActivity implements View.OnClickListener{

    private SimpleDraweeView tvExpertHeader;
    private TextView tvExpertName;
    private TextView tvHelpNumber;      // 帮助人数
    private TextView tvExpertIntroduce; // 专家简介
    private Button helpBtn;             // 向我提问
    private TextView tvLookQuestion;    // 查看问题
    private Context mContext;

    /**
     * expertId is sent as the request key and passed on to PublishQuestionActivity.
     */
    private String expertId;
    private String expertNickName;

    /**
     * questionUrl and expertNickName stay null until initData's response arrives. A tap before
     * then skips the web view or passes a null nickname.
     */
    private String questionUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_expert_detail;
    }

    /**
     * 传值
     *
     * @param parms
     */
    @Override
    public void initParms(Bundle parms) {

        // expertId is read from getOperation's parameters and is used unchecked.
        Object eid=getOperation().getParameter("expertId");
        expertId=eid.toString();

    }

    /**
     * 界面加载
     *
     * @param view
     */
    @Override
    public void initView(View view) {

        initBackTitleBar("专家详情",getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);

        tvExpertHeader=(SimpleDraweeView) findViewById(R.id.tv_expert_header);
        tvExpertName=(TextView) findViewById(R.id.tv_expert_name);
        tvHelpNumber=(TextView) findViewById(R.id.tv_help_number);
        tvExpertIntroduce=(TextView) findViewById(R.id.tv_expert_introduce);
        helpBtn=(Button) findViewById(R.id.help_btn);
        tvLookQuestion=(TextView) findViewById(R.id.tv_look_question);

        helpBtn.setOnClickListener(this);
        tvLookQuestion.setOnClickListener(this);

    }

    /**
     * 逻辑处理
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {
        this.mContext=mContext;

        int state=ToolStatusBar.statusBarLightMode(this);
        if (state==0)
        {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }

        // The profile is requested only when checkNetwork passes; otherwise the views keep their
        // layout defaults.
        if(ToolHttp.checkNetwork())
        {
            initData();
        }
    }

    /**
     * 控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {

        // userId is read from saved data on each tap, so a login completed after this screen
        // opened is picked up.
        String userId;

        switch (v.getId())
        {
            case R.id.help_btn: // 向我提问

                userId = ToolSaveData.getData(mContext, "userId");
                // With no saved userId, a toast asks the user to log in, and WXEntryActivity opens
                // with jumpType set to fromWebView.
                if (TextUtils.isEmpty(userId) || "".equals(userId)) {
                    ToolToast.showShort(mContext, "请先登录");
                    getOperation().addParameter("jumpType","fromWebView");
                    getOperation().forward(WXEntryActivity.class,1);
                }
                else
                {
                    // Uses a plain Intent with extras instead of getOperation; the keys are
                    // userId, expertId and expertNickName.
                    Intent intent=new Intent(mContext, PublishQuestionActivity.class);
                    intent.putExtra("userId",userId);
                    intent.putExtra("expertId",expertId);
                    intent.putExtra("expertNickName",expertNickName);
                    mContext.startActivity(intent);
                }

                break;
            case R.id.tv_look_question: // 查看其他提问

                userId = ToolSaveData.getData(mContext, "userId");
                // With an empty URL the tap does nothing.
                if (!TextUtils.isEmpty(questionUrl) && !"".equals(questionUrl))
                {
                    getOperation().addParameter("userId",userId);
                    getOperation().addParameter("type","lookQustion");
                    getOperation().addParameter("webview_url", questionUrl);
                    getOperation().forward(WebViewActivity.class, 1);
                }

                break;
        }
    }

    private void initData()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The expert's id is sent under the key userId.
        params.put("userId",expertId);

        Call<ExpertDetail> call = DataEngine.getNewsApiService().getExpertInfo(params);
        call.enqueue(new Callback<ExpertDetail>() {
            @Override
            public void onResponse(Call<ExpertDetail> call, Response<ExpertDetail> response) {
                // A missing body goes to onFailure, which only logs, so the views keep their
                // defaults.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ExpertDetail e= response.body();
                ExpertDetail.DataBean d=e.getData();
                // Null data leaves every view unchanged.
                if(d!=null)
                {
                    if(!TextUtils.isEmpty(d.getHeadImg()))
                    {
                        ToolImage.frescoDisplayImage(tvExpertHeader, d.getHeadImg());
                    }

                    if(!TextUtils.isEmpty(d.getNickName()))
                    {
                        expertNickName=d.getNickName();
                        tvExpertName.setText(d.getNickName());
                    }

                    // questionUrl is stored even when empty; onClick checks it before use.
                    questionUrl=d.getQuestionUrl();

                    if(!TextUtils.isEmpty(d.getHelpPeoNum().toString()))
                    {
                        // For example, a help count of 12 shows as "已累计帮助    12人次".
                        tvHelpNumber.setText("已累计帮助    "+d.getHelpPeoNum().toString()+"人次");
                    }

                    if(!TextUtils.isEmpty(d.getUserInfo()))
                    {
                        tvExpertIntroduce.setText(d.getUserInfo());
                    }
                }

            }

            @Override
            public void onFailure(Call<ExpertDetail> call, Throwable t) {
                ToolLog.e("返回专家主页数据错误:", t.getMessage());
            }
        });
    }
}
