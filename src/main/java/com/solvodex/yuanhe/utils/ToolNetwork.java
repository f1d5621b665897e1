/*
 * Reports network connectivity through ConnectivityManager. The shared instance needs init with a
 * context before isConnected is called, while getConnectedType takes its own context.
 */
package com.solvodex.yuanhe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class ToolNetwork {

    private static final ToolNetwork INSTANCE = new ToolNetwork();
    private Context mContext;

    public static ToolNetwork getInstance() {
        return INSTANCE;
    }

    public ToolNetwork init(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * 是否已连网
     */
    public boolean isConnected() {
        return getConnectedType(mContext) != -1;
    }

    /**
     * 连接类型：1 为 WIFI，0 为移动网络，未连网为 -1
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Returns the platform's type constant, such as 1 for Wi-Fi and 0 for mobile; -1 is
            // reserved here for no connected active network.
            return info.getType();
        }
        return -1;
    }
}
