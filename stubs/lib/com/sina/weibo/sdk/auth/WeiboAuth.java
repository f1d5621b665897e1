// Stand-in for com.sina.weibo.sdk.auth.WeiboAuth of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo key, redirect address and asked scope; with no client to send them to, the
 * stand-in keeps none of them.
 */
public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
