// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public TextObject textObject;
}
