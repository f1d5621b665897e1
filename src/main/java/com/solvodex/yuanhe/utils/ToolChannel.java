/*
 * Reads a channel value from the app's manifest meta-data under the given key, and returns
 * defaultChannel when the key is absent or the package lookup fails.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道信息，取自 AndroidManifest.xml 中的 meta-data
 */
public class ToolChannel {

    public static final String CHANNEL_KEY = "CHANNEL";

    public static String getChannel(Context context, String key, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data, such as an integer 100, into "100".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
