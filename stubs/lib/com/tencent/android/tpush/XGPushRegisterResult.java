// Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
