/*
 * Signs in to Weibo through SSO and, once a valid token arrives, shares a web page (title, link,
 * description and optional thumbnail) through the installed Weibo client. doBusiness calls
 * initShare, which starts the sign-in and registers the share API. The sign-in result comes back
 * through onActivityResult to AuthListener.onComplete, which stores the token and calls
 * shareToWeiBo. The client's reply arrives in onNewIntent and onResponse, which show a toast and
 * finish the page. The shareSent flag, set by shareToWeiBo and read in onActivityResult, decides
 * whether the sign-in result or the share result closes the page.
 */
package com.solvodex.yuanhe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.BaseActivity;
import com.solvodex.yuanhe.common.Constant;
import com.solvodex.yuanhe.utils.ToolSp;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class WeiboShareActivity extends BaseActivity implements IWeiboHandler.Response  {
    private String title;
    private String url;
    private String content;
    private String path;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private WeiboAuth mAuthInfo;
    private IWeiboShareAPI mWeiboShareAPI;
    private boolean isInstalledWeibo;
    private int supportApiLevel;
    // Set once the share request has gone to the Weibo client, whose result then closes the page.
    private boolean shareSent;
    private Context mContext;
    @Override
    public int bindLayout() {
        return R.layout.activity_wbshare;
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing key gives null, which the cast accepts; a value that is not a String throws
        // ClassCastException. A null or empty path means the share has no thumbnail.
        this.title=(String)parms.get("title");
        this.url=(String)parms.get("url");
        this.content=(String)parms.get("content");
        this.path=(String)parms.get("path");
    }

    @Override
    public void initView(View view) {
    }


    @Override
    public void doBusiness(Context mContext) {
        // The sign-in starts as soon as the page runs its business step, so opening this page
        // begins the whole share flow.
        this.mContext=mContext;
        hiddeTitleBar();
        initShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //新浪
    public void initShare(){
        mAuthInfo = new WeiboAuth(this, Constant.WB_APP_KEY , Constant.REDIRECT_URL,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        // The listener's share step uses mWeiboShareAPI and the two cached fields set below, so
        // its result must arrive after this method has returned.
        mSsoHandler.authorize(new WeiboShareActivity.AuthListener());

        //创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(  this, Constant.WB_APP_KEY);
        //注册应用到微博客户端
        mWeiboShareAPI.registerApp();
        // Passes any Weibo response carried by the launching intent to onResponse.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        // Both values are read once here, so shareToWeiBo checks the client as it was when the
        // page started.
        isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
        supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();

    }

    /**
     * 分享文章给新浪
     */
    private void shareToWeiBo() {
        if(isInstalledWeibo){
            if(mWeiboShareAPI.isWeiboAppSupportAPI()){
                // Below this level nothing is sent and no message is shown, and shareSent stays
                // false.
                if(supportApiLevel >= 10351){
                    WebpageObject webpage = new WebpageObject();
                    final int THUMB_SIZE = 120;
                    if(path != null && !"".equals(path)) {
                        // decodeFile gives null for a missing or unreadable file; the share then
                        // goes out without a thumbnail.
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        if (bmp != null) {
                            // Scales to exactly 120x120 whatever the aspect ratio, so a 400x200
                            // image is stretched to a square.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                            // An image already 120x120 comes back as the same bitmap, which is kept.
                            if (thumbBmp != bmp) bmp.recycle();
                            webpage.setThumbImage(thumbBmp);
                        }
                    }

                    webpage.title = title;
                    webpage.actionUrl = url;
                    webpage.description = content;
                    // A fresh random id for each share.
                    webpage.identify = UUID.randomUUID().toString();
                    webpage.defaultText = "源河与你有关";

                    // 用一个对象存储要发送的消息
                    TextObject textObject = new TextObject();
                    textObject.text = title;

                    WeiboMultiMessage msg = new WeiboMultiMessage();
                    msg.mediaObject = webpage;
                    msg.textObject = textObject;

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    // The current time in milliseconds, as text, names this request; sendRequest's
                    // result is kept in shareSent.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = msg;
                    //发送请求消息到微博，唤起微博分享界面
                    shareSent = mWeiboShareAPI.sendRequest(request);
                }
            }else{
                Toast.makeText(this, "SDK不支持", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, "没有安装新浪微博客户端", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * 接收微博客户端返回的分享结果，提示后关闭当前页面。
     *
     * @param intent 微博返回数据对应的 {@link Intent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // handleWeiboResponse returns true when the intent held a response that it passed to
        // onResponse.
        super.onNewIntent(intent);
        // Either branch closes the page. A handled response has already shown its own result
        // (success, cancel or failure) in onResponse.
        if( mWeiboShareAPI.handleWeiboResponse(intent,this )){
            WeiboShareActivity.this.finish();
        }else{
            Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
            WeiboShareActivity.this.finish();
        }

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only codes 0, 1 and 2 are handled; any other code matches no case, so this method shows
        // nothing and leaves the page open.
        switch (baseResponse.errCode) {
            case 0: // 成功
                Toast.makeText(this, "成功", Toast.LENGTH_LONG)
                        .show();
                WeiboShareActivity.this.finish();
                break;
            case 1: // 取消
                Toast.makeText(this, "取消", Toast.LENGTH_LONG)
                        .show();
                WeiboShareActivity.this.finish();
                break;
            case 2: // 失败
                Toast.makeText(
                        this,
                        "失败" + baseResponse.errMsg,
                        Toast.LENGTH_LONG).show();
                WeiboShareActivity.this.finish();
                break;
        }
    }
    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // This runs AuthListener, whose onComplete may call shareToWeiBo and set shareSent, so
            // it must come before the check below.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            // The page closes after every result it receives here, whatever the request code,
            // unless the sign-in has just sent the share: then the share's result closes it.
            if (!shareSent) {
                finish();
            }
        }
    }

    /**
     * 微博认证授权回调类。
     * SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。授权成功后保存 Token 并发起分享。
     */
    class AuthListener implements WeiboAuthListener {

        /**
         * Called from authorizeCallBack in onActivityResult once the SSO sign-in ends.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // With an invalid token only a line is printed and nothing is shared; the page then
            // closes in onActivityResult because shareSent is still false.
            if (mAccessToken.isSessionValid()) {
                // Stores the token through ToolSp under the key "mAccessToken" before sharing.
                ToolSp.put(WeiboShareActivity.this, "mAccessToken",mAccessToken);
                shareToWeiBo();
            } else {
                System.out.println("认证失败");
            }
        }

        @Override
        public void onCancel() {
            // Only shows a toast; the page is closed by onActivityResult after this callback
            // returns.
            Toast.makeText(WeiboShareActivity.this, "取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception's message is shown in the toast, and nothing is shared.
            Toast.makeText(WeiboShareActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
