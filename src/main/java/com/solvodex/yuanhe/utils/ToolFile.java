/*
 * Returns absolute directory paths: the external storage root, only while it is mounted and
 * otherwise null, and the app's internal files directory.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 文件路径
 */
public class ToolFile {

    /**
     * SD 卡根目录，未挂载时返回 null
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 应用自己的文件目录
     */
    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
