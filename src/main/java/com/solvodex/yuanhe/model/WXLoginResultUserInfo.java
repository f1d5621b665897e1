/*
 * Holds three strings from a login reply, Openid, Nickname and Headimgurl, and checks or derives
 * none of them.
 */
package com.solvodex.yuanhe.model;

public class WXLoginResultUserInfo {

    /**
     * Shares its field name with WxTokenInfo, but nothing here links the two objects.
     */
    private String Openid;
    private String Nickname;
    private String Headimgurl;

    public String getOpenid() {
        return Openid;
    }

    public void setOpenid(String Openid) {
        this.Openid = Openid;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getHeadimgurl() {
        return Headimgurl;
    }

    public void setHeadimgurl(String Headimgurl) {
        this.Headimgurl = Headimgurl;
    }
}
