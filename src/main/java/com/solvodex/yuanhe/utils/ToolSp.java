package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储
 */
public class ToolSp {

    private static final String FILE_NAME = "share_data";

    /**
     * 字符串原样保存，其他对象保存为 JSON 字符串
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else {
            editor.putString(key, ToolFastJson.objectToString(object));
        }
        editor.apply();
    }
}
