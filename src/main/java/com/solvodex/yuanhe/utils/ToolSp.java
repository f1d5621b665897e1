/*
 * Stores an object under a key in the private "share_data" preferences file, as the string that
 * ToolFastJson.objectToString produces for it.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;

/**
 * SharedPreferences 存储
 */
public class ToolSp {

    private static final String FILE_NAME = "share_data";

    /**
     * 对象保存为 JSON 字符串
     */
    public static void put(Context context, String key, Object object) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, ToolFastJson.objectToString(object)).apply();
    }
}
