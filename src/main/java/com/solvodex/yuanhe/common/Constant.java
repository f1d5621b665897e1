package com.solvodex.yuanhe.common;

/**
 * 常量
 */
public class Constant {
    // 服务器地址（不带结尾的"/"），可由系统属性 yuanhe.server 改写
    public static final String SERVER = System.getProperty("yuanhe.server", "http://203.0.113.8:82");
    // 用户协议页所在服务器地址，可由系统属性 yuanhe.agreement.server 改写
    public static final String AGREEMENT_SERVER = System.getProperty("yuanhe.agreement.server", "http://203.0.113.10:82");

    // QQ 互联 APP ID
    public static final String TX_APP_ID = "YOUR_QQ_APP_ID";
    // 新浪微博 APP KEY 与授权回调页
    public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
}
