/*
 * Pairs an AccessToken string with an Openid string. Both are null until set, and neither is
 * checked here.
 */
package com.solvodex.yuanhe.model;

public class WxTokenInfo {

    private String AccessToken;
    private String Openid;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getOpenid() {
        return Openid;
    }

    public void setOpenid(String Openid) {
        this.Openid = Openid;
    }
}
