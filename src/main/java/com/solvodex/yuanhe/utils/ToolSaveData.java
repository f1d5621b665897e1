/*
 * Keeps user strings in a private SharedPreferences file of their own, so clearData wipes every
 * key in that file and nothing stored elsewhere.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据（userId、nickName 等），退出登录时整体清除
 */
public class ToolSaveData {

    private static final String FILE_NAME = "yuanhe_user";

    public static void saveData(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getData(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void clearData(Context context) {
        getSp(context).edit().clear().apply();
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
