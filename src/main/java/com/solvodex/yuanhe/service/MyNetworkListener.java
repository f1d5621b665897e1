/*
 * Reacts to network-state callbacks from its base service: it shows a short toast when
 * connectivity is lost and ignores network-type changes.
 */
package com.solvodex.yuanhe.service;

import com.solvodex.yuanhe.MyApplication;
import com.solvodex.yuanhe.utils.ToastUtils;

public class MyNetworkListener extends NetworkStateService {

    @Override
    public void onNoNetwork() {
        ToastUtils.showShort(MyApplication.getContext(),"糟糕!我的妈呀!木有网络了~~");
    }

    @Override
    public void onNetworkChange(String networkType) {

    }
}
