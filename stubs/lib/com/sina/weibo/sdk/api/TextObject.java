// Stand-in for com.sina.weibo.sdk.api.TextObject of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
