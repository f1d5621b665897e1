// Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
