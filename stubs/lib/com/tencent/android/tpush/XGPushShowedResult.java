// Stand-in for com.tencent.android.tpush.XGPushShowedResult of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

/**
 * A notification the push service showed. The stand-in shows no notifications, so it makes none
 * of these.
 */
public class XGPushShowedResult {

    private long msgId;
    private String title;
    private String content;
    private String customContent;

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
