/*
 * Reads app and device facts through PackageManager and resources: this app's version name, the
 * screen width in pixels, and whether a given package is installed.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机信息
 */
public class ToolPhone {

    /**
     * 本应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the lookup fails.
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvailable(Context context) {
        return isAvailable(context, "com.tencent.mm");
    }

    /**
     * 是否安装了包名为 packageName 的应用
     */
    public static boolean isAvailable(Context context, String packageName) {
        // A package counts as installed when getPackageInfo finds it; NameNotFoundException means
        // it is absent.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
