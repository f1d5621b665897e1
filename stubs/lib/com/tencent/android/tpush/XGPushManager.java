// Stand-in for com.tencent.android.tpush.XGPushManager of the XG push SDK (no push service can be had here).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    /**
     * Registers the device: answers onSuccess with its token, made on the device on the first
     * registration and kept for the later ones.
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
    }
}
