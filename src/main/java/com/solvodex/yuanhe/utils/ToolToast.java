/*
 * Shows short toasts, either with a given context or with the one MyApplication.getContext
 * returns.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.widget.Toast;

import com.solvodex.yuanhe.MyApplication;

/**
 * 提示
 */
public class ToolToast {

    public static void showShort(String message) {
        showShort(MyApplication.getContext(), message);
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
