// Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

/**
 * A registration's result as a broadcast; the stand-in answers registerPush through its callback
 * only, so it makes none of these.
 */
public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
