/*
 * Reports network availability by delegating to MyApplication.isNetworkReady().
 */
package com.solvodex.yuanhe.utils;

import com.solvodex.yuanhe.MyApplication;

public class ToolHttp {

    /**
     * 检测网络
     * @return
     */
    public static boolean checkNetwork() {
        return MyApplication.isNetworkReady();
    }
}
