// Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * An access token and the time it expires.
 */
public class Oauth2AccessToken {

    private String token;
    private long expiresTime;

    /**
     * Reads access_token and expires_in (seconds from now) from an authorization's answer.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
