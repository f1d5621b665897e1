/*
 * Shows the user's profile page: avatar, nickname, invite code, and the collect and comment
 * counts, or a login/register row when no userId is saved. doBusiness reads the saved userId and
 * registers a broadcast receiver. For a signed-in user it calls initData, whose Retrofit callback
 * fills the views and the shared fields code, commentUrl and inviteUrl. The receiver re-reads
 * userId on the loginSuccess and updateHeader actions, then reloads or resets the view. onClick
 * routes each row to its screen and sends users without a userId to WXEntryActivity instead.
 * destroy unregisters the receiver that doBusiness registered.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.model.MyInfoBean;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.widget.scrollview.PullScrollView;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的
 */
public class MineActivity extends BaseActivity implements View.OnClickListener,
        PullScrollView.OnTurnListener {

    /**
     * Set to this in initView and later replaced by the context passed to doBusiness. It is used
     * for saved-data reads and toasts, including inside the async callback and the receiver.
     */
    private Context mContext;

    private SimpleDraweeView headImage;

    private LinearLayout loginRegisterLayout;

    private TextView tv_nickName;

    private TextView loginBtn;

    private TextView registerBtn;

    private TextView tvCollectNumber;

    private TextView inviteCode;

    private RelativeLayout inviteGiveLayout;

    private RelativeLayout blLayout;

    private RelativeLayout adviceLayout;

    private RelativeLayout aboutLayout;

    private RelativeLayout settingLayout;

    private RelativeLayout scrollViewHeader;

    private PullScrollView scrollView;

    private ImageView ivInvitegiveIcon;

    private ImageView ivBlIcon;

    private ImageView ivAdviceIcon;

    private ImageView rightIcon;

    private ImageView ivAboutIcon;

    private ImageView ivSettingIcon;

    /**
     * Invite page address from the last successful initData response; the invite row passes it as
     * webview_url.
     */
    private String inviteUrl;

    /**
     * Invite code. It starts as the value saved under inviteCode, read in doBusiness, and each
     * initData response overwrites it. The invite row passes it as invitecode.
     */
    private String code;

    /**
     * The counts are kept as strings built as getCommentCount() + "", so a count of 3 becomes "3",
     * ready for setText.
     */
    private String commentCount;

    /**
     * Same string form as commentCount; it is shown in tvCollectNumber.
     */
    private String collectCount;

    /**
     * Comment page address. Only initData's response assigns it, so it stays null until a response
     * arrives.
     */
    private String commentUrl;

    /**
     * Saved userId, read in doBusiness and again on each broadcast. Every login check in onClick
     * tests this field for a non-empty value.
     */
    private String userId;

    private RelativeLayout collectLayout;

    private RelativeLayout commentLayout;

    private TextView tvCommentNumber;


    @Override
    public int bindLayout() {
        return R.layout.activity_mine;
    }

    @Override
    public void initParms(Bundle parms) {


    }

    @Override
    public void initView(View view) {
        mContext = this;
        initBackTitleBar("", getResources().getColor(R.color.black));
        setButtomLine(View.GONE);
        headImage = (SimpleDraweeView) findViewById(R.id.headImage);
        loginRegisterLayout = (LinearLayout) findViewById(R.id.linearLayout);
        tv_nickName = (TextView) findViewById(R.id.nickName);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        registerBtn = (TextView) findViewById(R.id.register_btn);
        collectLayout = (RelativeLayout) findViewById(R.id.collectLayout);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        tvCollectNumber = (TextView) findViewById(R.id.tv_collectNumber);
        tvCommentNumber = (TextView) findViewById(R.id.tv_commentNumber);
        inviteCode = (TextView) findViewById(R.id.inviteCode);
        inviteGiveLayout = (RelativeLayout) findViewById(R.id.inviteGiveLayout);
        ivInvitegiveIcon = (ImageView) findViewById(R.id.iv_invitegive_icon);
        blLayout = (RelativeLayout) findViewById(R.id.blLayout);
        ivBlIcon = (ImageView) findViewById(R.id.iv_bl_icon);
        adviceLayout = (RelativeLayout) findViewById(R.id.adviceLayout);
        ivAdviceIcon = (ImageView) findViewById(R.id.iv_advice_icon);
        rightIcon = (ImageView) findViewById(R.id.right_icon);

        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
        ivAboutIcon = (ImageView) findViewById(R.id.iv_about_icon);
        settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
        ivSettingIcon = (ImageView) findViewById(R.id.iv_setting_icon);

        scrollViewHeader = (RelativeLayout) findViewById(R.id.scrollViewHeader);
        scrollView = (PullScrollView) findViewById(R.id.scrollView);
        scrollView.setHeader(scrollViewHeader);

        // All rows share this activity as their listener, and onClick tells them apart by view id.
        headImage.setOnClickListener(this);
        tv_nickName.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        inviteGiveLayout.setOnClickListener(this);
        blLayout.setOnClickListener(this);
        adviceLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

    }


    /**
     * Requests profile data for the given uid and fills the views when Retrofit calls back. A null
     * body, or a body with null data, leaves the views as they were.
     */
    public void initData(final String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        Call<MyInfoBean> call = DataEngine.getNewsApiService().getMyInfo(params);
        call.enqueue(new retrofit2.Callback<MyInfoBean>() {
            @Override
            public void onResponse(Call<MyInfoBean> call, Response<MyInfoBean> response) {
                MyInfoBean myInfo = response.body();
                if (myInfo != null && myInfo.getData() != null) {
                    // For a user flagged by isIsWxUser, the nickname and avatar come from saved
                    // data chosen by loginType. Otherwise they come from the response itself.
                    boolean isThirdPartyUser = myInfo.getData().isIsWxUser();
                    if (isThirdPartyUser) {
                        code = myInfo.getData().getInviteCode();
                        collectCount = myInfo.getData().getCollectCount() + "";
                        commentCount = myInfo.getData().getCommentCount() + "";
                        commentUrl = myInfo.getData().getCommentUrl();
                        inviteUrl = myInfo.getData().getInviteFriend();
                        // Only the QQLogin and WxLogin values update the views. Any other or empty
                        // loginType stores the fields above but leaves the screen unchanged.
                        String loginType = ToolSaveData.getData(mContext,"loginType");
                        if(!TextUtils.isEmpty(loginType) && !"".equals(loginType)){
                            if("QQLogin".equals(loginType)){
                                loginRegisterLayout.setVisibility(View.GONE);
                                tv_nickName.setVisibility(View.VISIBLE);

                                // The avatar path and nickname here are the ones stored through
                                // ToolSaveData, not values from the response.
                                String headPath = ToolSaveData.getData(mContext, "headPath");
                                String nickName = ToolSaveData.getData(mContext, "nickName");

                                tv_nickName.setText(nickName);
                                tvCollectNumber.setText(collectCount);
                                tvCommentNumber.setText(commentCount);
                                inviteCode.setText(code);

                                ToolImage.frescoDisplayImage(headImage,headPath);

                            }else if("WxLogin".equals(loginType)){
                                loginRegisterLayout.setVisibility(View.GONE);
                                tv_nickName.setVisibility(View.VISIBLE);

                                String headPath = ToolSaveData.getData(mContext, "headPath");
                                String nickName = ToolSaveData.getData(mContext, "nickName");

                                tv_nickName.setText(nickName);
                                tvCollectNumber.setText(collectCount);
                                tvCommentNumber.setText(commentCount);
                                inviteCode.setText(code);

                                ToolImage.frescoDisplayImage(headImage,headPath);
                            }
                        }
                    } else {
                        String head = myInfo.getData().getHeadImg();
                        String nickName = myInfo.getData().getNickName();
                        code = myInfo.getData().getInviteCode();
                        collectCount = myInfo.getData().getCollectCount() + "";
                        commentCount = myInfo.getData().getCommentCount() + "";
                        commentUrl = myInfo.getData().getCommentUrl();
                        inviteUrl = myInfo.getData().getInviteFriend();

                        // A null headImg is replaced with an empty path, so this branch never
                        // hands null to frescoDisplayImage.
                        if (head == null) {
                            head = "";
                        }
                        ToolImage.frescoDisplayImage(headImage, head);
                        tv_nickName.setText(nickName);
                        tvCollectNumber.setText(collectCount);
                        tvCommentNumber.setText(commentCount);
                        inviteCode.setText(code);
                    }
                }
            }

            @Override
            public void onFailure(Call<MyInfoBean> call, Throwable t) {
                // Failures are only logged, and the screen keeps whatever it showed before.
                ToolLog.e("返回我的个人信息数据错误:", t.getMessage());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // This method uses the views found in initView, so initView must have run first.
        this.mContext = mContext;

        // The status bar is set to black only when statusBarLightMode returns 0.
        int state = ToolStatusBar.statusBarLightMode(this);
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        code = ToolSaveData.getData(mContext, "inviteCode");
        // The receiver registered here is unregistered in destroy, so broadcasts are handled
        // between this call and destroy.
        registBroadcast();// 登录成功广播事件

        userId = ToolSaveData.getData(mContext,"userId");
        // A non-null, non-empty userId counts as signed in: hide the login row, show the nickname
        // and load the profile. Otherwise show the login row and zero counts.
        if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
            loginRegisterLayout.setVisibility(View.GONE);
            tv_nickName.setVisibility(View.VISIBLE);
            initData(userId);
        }else{
            loginRegisterLayout.setVisibility(View.VISIBLE);
            tv_nickName.setVisibility(View.GONE);
            tvCollectNumber.setText("0");
            tvCommentNumber.setText("0");
        }
    }

    @Override
    public void onClick(View view) {
        // Seven targets require a saved userId: headImage, nickName, collectLayout, commentLayout,
        // inviteGiveLayout, blLayout and adviceLayout. Without one, each shows a login toast and
        // opens WXEntryActivity with jumpType fromMine, the same as the login button. aboutLayout,
        // settingLayout and register_btn open without a check.
        switch (view.getId()) {
            case R.id.headImage:
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    // A signed-in tap on the avatar opens SettingActivity, the same target as the
                    // setting row.
                    getOperation().forward(SettingActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.nickName:
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    getOperation().forward(SettingActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.login_btn:
                getOperation().addParameter("jumpType", "fromMine");
                getOperation().forward(WXEntryActivity.class, 1);
                break;
            case R.id.register_btn:
                // 免费注册
                getOperation().forward(RegisterActivity.class, 1);
                break;
            case R.id.collectLayout:
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    getOperation().forward(CollectActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.commentLayout:
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    // Parameters are added through getOperation() ahead of the forward call that
                    // opens the target. commentUrl is still null if no initData response has
                    // arrived.
                    getOperation().addParameter("userId", userId);
                    getOperation().addParameter("type", "comment");
                    getOperation().addParameter("webview_url", commentUrl);
                    getOperation().forward(WebViewActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.inviteGiveLayout:// 邀请好友
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    getOperation().addParameter("userId", userId);
                    // code holds the saved invite code until an initData response replaces it.
                    getOperation().addParameter("invitecode",code);
                    getOperation().addParameter("type", "inviteFriend");
                    getOperation().addParameter("webview_url", inviteUrl);
                    getOperation().forward(WebViewActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.blLayout:// 发布提问
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    getOperation().addParameter("userId", userId);
                    getOperation().forward(PublishQuestionActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }

                break;
            case R.id.adviceLayout:// 意见反馈
                if(!TextUtils.isEmpty(userId) && !"".equals(userId)){
                    getOperation().addParameter("userId", userId);
                    getOperation().forward(AdviceFeedbackActivity.class, 1);
                }else{
                    ToolToast.showShort(mContext,"请先登录");
                    getOperation().addParameter("jumpType", "fromMine");
                    getOperation().forward(WXEntryActivity.class, 1);
                }
                break;
            case R.id.aboutLayout:// 关于我们
                getOperation().forward(AboutMineActivity.class, 1);
                break;
            case R.id.settingLayout:// 设置
                getOperation().forward(SettingActivity.class, 1);
                break;
            default:
                break;
        }
    }



    /**
     * Nothing happens when PullScrollView reports a turn.
     */
    @Override
    public void onTurn() {

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "loginSuccess" comes after a login and after a logout: an empty saved userId resets
            // the view, any other shows and loads that user as doBusiness does.
            if("loginSuccess".equals(intent.getAction())){
                userId = ToolSaveData.getData(mContext,"userId");
                // The reset branch also restores the default avatar and clears the invite code,
                // which initData would otherwise have filled.
                if("".equals(userId) || userId == null){
                    loginRegisterLayout.setVisibility(View.VISIBLE);
                    tv_nickName.setVisibility(View.GONE);
                    headImage.setImageResource(R.mipmap.icon_dufault_header);
                    inviteCode.setText("");
                    tvCollectNumber.setText("0");
                    tvCommentNumber.setText("0");
                }else{
                    loginRegisterLayout.setVisibility(View.GONE);
                    tv_nickName.setVisibility(View.VISIBLE);
                    initData(userId);
                }
            }else if("updateHeader".equals(intent.getAction())){
                // updateHeader reloads the profile for the saved userId without changing which
                // layout is visible.
                userId = ToolSaveData.getData(mContext,"userId");
                initData(userId);
            }


        }
    };

    // 注册登录成功或者退出登录广播事件
    public void registBroadcast(){
        // The filter must list both actions the receiver checks, or updateHeader would never be
        // delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginSuccess");
        filter.addAction("updateHeader");
        registerReceiver(receiver, filter);
    }

    @Override
    public void destroy() {
        // Pairs with registerReceiver in registBroadcast, which doBusiness calls.
        unregisterReceiver(receiver);// 注销广播
    }

}
