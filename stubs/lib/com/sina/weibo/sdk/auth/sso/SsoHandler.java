// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Sign-in through the Weibo client. No client can answer here, so authorize reports that through
 * the listener, and no sign-in activity is started whose result authorizeCallBack would pass on.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("未安装新浪微博客户端"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
