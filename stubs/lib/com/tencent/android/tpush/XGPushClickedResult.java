// Stand-in for com.tencent.android.tpush.XGPushClickedResult of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

/**
 * What the user did with a notification: opened it or cleared it. The stand-in shows no
 * notifications, so it makes none of these.
 */
public class XGPushClickedResult {

    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private long actionType;

    public long getActionType() {
        return actionType;
    }
}
