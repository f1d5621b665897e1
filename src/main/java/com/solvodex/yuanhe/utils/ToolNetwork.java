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
        NetworkInfo info = getActiveNetworkInfo(mContext);
        return info != null && info.isConnected();
    }

    /**
     * 连接类型：1 为 WIFI，0 为移动网络，未连网为 -1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
