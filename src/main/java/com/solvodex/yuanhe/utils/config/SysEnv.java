/*
 * Exposes the device's ANDROID_ID and the app version name. The ID is read once when the class
 * initializes; the version name is looked up on each call. Both go through the application
 * context, which must exist before this class is first used.
 */
package com.solvodex.yuanhe.utils.config;

import android.provider.Settings;

import com.solvodex.yuanhe.MyApplication;
import com.solvodex.yuanhe.utils.ToolPhone;

/**
 * 系统环境
 */
public class SysEnv {

    // 设备号（ANDROID_ID）
    public static final String DEVICE_ID = Settings.Secure.getString(
            MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    public static String getVersionName() {
        return ToolPhone.getVersionName(MyApplication.getContext());
    }
}
