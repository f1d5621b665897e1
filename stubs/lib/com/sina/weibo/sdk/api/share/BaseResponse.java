// Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.api.share;

/**
 * The Weibo client's answer to a request: errCode 0 done, 1 cancelled, 2 failed (errMsg says why).
 */
public abstract class BaseResponse {
    public int errCode;
    public String errMsg;
}
