/*
 * Shows a short toast by passing the context and message on to ToolToast.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;

public class ToastUtils {

    public static void showShort(Context context, String message) {
        ToolToast.showShort(context, message);
    }
}
