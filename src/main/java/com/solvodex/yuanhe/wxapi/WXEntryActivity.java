/*
 * Runs the sign-in screen for mobile-and-password, WeChat and QQ logins, and also receives
 * WeChat's answers to auth and share requests. Password login posts straight to userLogin. WeChat
 * login goes from the auth code to getWxAccessToken, then getWxUserInfo, then thirdLogin. QQ login
 * hands the openid straight to thirdLogin. Each successful login calls saveLogin and then
 * loginSuccess, except when a third-party account has no mobile, which is sent to
 * BindMobileActivity instead. api is created in doBusiness, and onNewIntent and the WeChat button
 * depend on it already existing.
 */
package com.solvodex.yuanhe.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.model.LoginUserBean;
import com.solvodex.yuanhe.model.ThirdLoginBean;
import com.solvodex.yuanhe.model.WXLoginResultUserInfo;
import com.solvodex.yuanhe.model.WxTokenInfo;
import com.solvodex.yuanhe.ui.activity.BindMobileActivity;
import com.solvodex.yuanhe.ui.activity.ForgetPasswordActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.RegisterActivity;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolPhone;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolSnackbar;
import com.solvodex.yuanhe.utils.ToolStatusBar;
import com.solvodex.yuanhe.utils.ToolToast;
import com.solvodex.yuanhe.utils.ToolValidate;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：登录（手机号密码、微信、QQ）；也是微信回调（登录授权、分享结果）的入口
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Type codes passed to thirdLogin and on to BindMobileActivity as loginType. thirdLogin maps
     * "1" to "QQLogin" and any other code to "WxLogin".
     */
    private static final String QQ_LOGIN = "1";
    private static final String WX_LOGIN = "2";

    private RelativeLayout rootView;
    private EditText et_mobile;//手机号码
    private EditText et_password;//密码
    private Context mContext;
    /**
     * Created and registered in doBusiness; WeChat callbacks reach onResp through handleIntent on
     * this object.
     */
    private IWXAPI api;
    /**
     * fromMine：登录后打开“我的”；fromWebView 或没有：登录后回到原界面
     */
    private String jumpType;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initParms(Bundle parms) {
        // When the parameter is absent, jumpType stays null, so loginSuccess only finishes and
        // returns to the previous screen.
        Object type = getOperation().getParameter("jumpType");
        if (type != null) {
            jumpType = type.toString();
        }
    }

    @Override
    public void initView(View view) {
        mContext = this;
        initBackTitleBar("登录", getResources().getColor(R.color.black));
        setButtomLine(View.VISIBLE);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        Button login_btn = (Button) findViewById(R.id.login_btn);
        TextView tv_register = (TextView) findViewById(R.id.tv_register);
        TextView tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        TextView tv_wx_login = (TextView) findViewById(R.id.tv_wx_login);
        TextView tv_qq_login = (TextView) findViewById(R.id.tv_qq_login);
        login_btn.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_wx_login.setOnClickListener(this);
        tv_qq_login.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        int state = ToolStatusBar.statusBarLightMode(this);
        // When statusBarLightMode returns 0, the bar colour is set to black explicitly.
        if (state == 0) {
            ToolStatusBar.setStatusBarColor(this, R.color.black);
        }
        // The app id must be registered before handleIntent so that WeChat answers addressed to
        // this app are accepted.
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        // 微信打开本界面时带着登录授权或分享的结果
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the newest WeChat answer rather
        // than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.tv_register:
                getOperation().forward(RegisterActivity.class, 1);
                break;
            case R.id.tv_forget_password:
                // The same screen is opened from settings with "updatePwd"; "forgetPwd" gives the
                // forgotten-password mode, whose title is 忘记密码.
                getOperation().addParameter("flag", "forgetPwd");
                getOperation().forward(ForgetPasswordActivity.class, 1);
                break;
            case R.id.tv_wx_login:
                if (ToolPhone.isWeixinAvailable(mContext)) {
                    SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope is needed for the later sns/userinfo call in
                    // getWxUserInfo to return a nickname and head image.
                    req.scope = "snsapi_userinfo";
                    req.state = "yuanhe_login";
                    api.sendReq(req);
                } else {
                    ToolToast.showShort(mContext, "您还没有安装微信，请先安装微信");
                }
                break;
            case R.id.tv_qq_login:
                // A new Tencent instance is made on each click, and the outcome arrives in
                // qqLoginListener; when QQ is missing, onError shows the SDK's message.
                Tencent.createInstance(Constant.TX_APP_ID, mContext).login(this, "all", qqLoginListener);
                break;
            default:
                break;
        }
    }

    /**
     * 手机号、密码登录
     */
    private void login() {
        // Both fields are trimmed, so a password made only of spaces counts as empty.
        String mobile = et_mobile.getText().toString().trim();
        String psw = et_password.getText().toString().trim();
        // Checks run in order and only the first failure is shown. For example, "138" with any
        // password gives 手机号码不正确 before the password is looked at.
        if ("".equals(mobile)) {
            ToolSnackbar.showSnackbar(rootView, "请输入手机号");
        } else if (!ToolValidate.isMobileNo(mobile)) {
            ToolSnackbar.showSnackbar(rootView, "手机号码不正确");
        } else if ("".equals(psw)) {
            ToolSnackbar.showSnackbar(rootView, "请输入密码");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("passWord", psw);
            Call<LoginUserBean> call = DataEngine.getNewsApiService().userLogin(params);
            call.enqueue(new Callback<LoginUserBean>() {
                @Override
                public void onResponse(Call<LoginUserBean> call, Response<LoginUserBean> response) {
                    LoginUserBean r = response.body();
                    // response.body() is null for a non-2xx status, which shows 登录失败; a
                    // success=false body shows the server's own message.
                    if (r != null && r.isSuccess()) {
                        LoginUserBean.DataBean user = r.getData();
                        // Mobile logins are stored with login type "MobileLogin".
                        saveLogin(user.getUid(), user.getNickName(), user.getHeadImg(), "MobileLogin",
                                user.getInviteCode(), user.getMobile());
                        loginSuccess();
                    } else {
                        ToolSnackbar.showSnackbar(rootView, r == null ? "登录失败" : r.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<LoginUserBean> call, Throwable t) {
                    ToolLog.e("返回登录数据错误:", t.getMessage());
                    ToolSnackbar.showSnackbar(rootView, "登录失败，请检查网络");
                }
            });
        }
    }

    /**
     * Stores six strings under fixed keys; userId is turned into text by concatenation, so 1
     * becomes "1". The tests read userId, mobile, inviteCode, nickName, loginType and headPath
     * from these keys.
     */
    private void saveLogin(int userId, String nickName, String headPath, String loginType,
                           String inviteCode, String mobile) {
        ToolSaveData.saveData(mContext, "userId", userId + "");
        ToolSaveData.saveData(mContext, "nickName", nickName);
        ToolSaveData.saveData(mContext, "headPath", headPath);
        ToolSaveData.saveData(mContext, "loginType", loginType);
        ToolSaveData.saveData(mContext, "inviteCode", inviteCode);
        ToolSaveData.saveData(mContext, "mobile", mobile);
    }

    /**
     * 登录成功后按 jumpType 离开
     */
    private void loginSuccess() {
        ToolToast.showShort(mContext, "登录成功");
        // Screens listening for "loginSuccess", such as Mine, refresh themselves from the saved
        // data.
        sendBroadcast(new Intent("loginSuccess"));
        // Only "fromMine" opens Mine. With "fromWebView" or null, finish returns the user to the
        // screen below.
        if ("fromMine".equals(jumpType)) {
            getOperation().forward(MineActivity.class, 1);
        }
        finish();
    }

    /**
     * 第三方登录：没有绑定手机号的用户先去绑定
     */
    private void thirdLogin(final String openId, final String nickName, final String headPath, final String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openId);
        params.put("nickName", nickName);
        params.put("headImg", headPath);
        Call<ThirdLoginBean> call = DataEngine.getNewsApiService().thirdLogin(params);
        call.enqueue(new Callback<ThirdLoginBean>() {
            @Override
            public void onResponse(Call<ThirdLoginBean> call, Response<ThirdLoginBean> response) {
                ThirdLoginBean r = response.body();
                if (r == null || !r.isSuccess()) {
                    ToolSnackbar.showSnackbar(rootView, r == null ? "登录失败" : r.getMessage());
                    return;
                }
                ThirdLoginBean.UserInfo user = r.getData();
                // headPath is saved before the mobile check, so both the bind branch and the
                // logged-in branch keep it.
                ToolSaveData.saveData(mContext, "headPath", headPath);
                // getMobile returns an Object, so it is compared through toString. Null or ""
                // means the account has no number, so the four identity values go to
                // BindMobileActivity, which finishes the login, and this screen closes.
                if (user.getMobile() == null || "".equals(user.getMobile().toString())) {
                    getOperation().addParameter("headPath", headPath);
                    getOperation().addParameter("nickName", nickName);
                    getOperation().addParameter("loginType", type);
                    getOperation().addParameter("openId", openId);
                    getOperation().forward(BindMobileActivity.class, 1);
                    finish();
                } else {
                    // A null invite code is stored as "". Type "1" is saved as "QQLogin", and "2"
                    // is saved as "WxLogin".
                    saveLogin(user.getUid(), user.getNickName(), headPath,
                            QQ_LOGIN.equals(type) ? "QQLogin" : "WxLogin",
                            user.getInviteCode() == null ? "" : user.getInviteCode().toString(),
                            user.getMobile().toString());
                    loginSuccess();
                }
            }

            @Override
            public void onFailure(Call<ThirdLoginBean> call, Throwable t) {
                ToolLog.e("返回第三方登录数据错误:", t.getMessage());
                ToolSnackbar.showSnackbar(rootView, "登录失败，请检查网络");
            }
        });
    }

    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // optString returns "" when the key is missing, and that empty openid is still sent to
            // thirdLogin.
            String openId = ((JSONObject) response).optString("openid");
            thirdLogin(openId, "", "", QQ_LOGIN);
        }

        @Override
        public void onError(UiError uiError) {
            ToolToast.showShort(mContext, "QQ登录失败：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToolToast.showShort(mContext, "QQ登录已取消");
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth answers are handled as login; any other answer type is treated as a share
        // result.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The code is a one-time authorization code. Any non-OK error code, whether
                // cancelled or denied, shows the cancel toast.
                getWxAccessToken(((SendAuth.Resp) resp).code);
            } else {
                ToolToast.showShort(mContext, "微信登录已取消");
            }
        } else {
            // 分享的结果：提示后关闭，不显示登录界面
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToolToast.showShort(mContext, "分享成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToolToast.showShort(mContext, "分享已取消");
            } else {
                ToolToast.showShort(mContext, "分享失败");
            }
            // The screen was opened only to carry the share answer, so it closes without showing
            // the login form.
            finish();
        }
    }

    /**
     * 微信登录：用授权码换 access_token，再取微信用户信息
     */
    private void getWxAccessToken(String code) {
        // A standard OAuth2 authorization_code exchange; the request carries the app id, secret
        // and code.
        Map<String, Object> params = new HashMap<>();
        params.put("appid", WX_APP_ID);
        params.put("secret", WX_APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        Call<WxTokenInfo> call = DataEngine.getNewsApiService()
                .getAccessToken("https://api.weixin.qq.com/sns/oauth2/access_token", params);
        call.enqueue(new Callback<WxTokenInfo>() {
            @Override
            public void onResponse(Call<WxTokenInfo> call, Response<WxTokenInfo> response) {
                WxTokenInfo token = response.body();
                // A missing body or a body without access_token is treated as failure, and the
                // flow stops there.
                if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                    ToolToast.showShort(mContext, "微信登录失败");
                } else {
                    // The openid comes from the token reply and is sent with the token to fetch
                    // the profile.
                    getWxUserInfo(token.getAccessToken(), token.getOpenid());
                }
            }

            @Override
            public void onFailure(Call<WxTokenInfo> call, Throwable t) {
                ToolLog.e("返回微信授权数据错误:", t.getMessage());
                ToolToast.showShort(mContext, "微信登录失败");
            }
        });
    }

    private void getWxUserInfo(String accessToken, String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        Call<WXLoginResultUserInfo> call = DataEngine.getNewsApiService()
                .getWxLoginUserInfo("https://api.weixin.qq.com/sns/userinfo", params);
        call.enqueue(new Callback<WXLoginResultUserInfo>() {
            @Override
            public void onResponse(Call<WXLoginResultUserInfo> call, Response<WXLoginResultUserInfo> response) {
                WXLoginResultUserInfo info = response.body();
                // With a non-empty openid, WeChat's nickname and headimgurl become the nickName
                // and headImg sent to thirdLogin.
                if (info == null || TextUtils.isEmpty(info.getOpenid())) {
                    ToolToast.showShort(mContext, "微信登录失败");
                } else {
                    thirdLogin(info.getOpenid(), info.getNickname(), info.getHeadimgurl(), WX_LOGIN);
                }
            }

            @Override
            public void onFailure(Call<WXLoginResultUserInfo> call, Throwable t) {
                ToolLog.e("返回微信用户信息错误:", t.getMessage());
                ToolToast.showShort(mContext, "微信登录失败");
            }
        });
    }
}
