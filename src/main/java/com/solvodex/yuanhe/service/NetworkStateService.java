/*
 * Abstract Android service that listens for connectivity broadcasts for as long as it exists and
 * turns each broadcast into one of two subclass callbacks. The receiver is registered in onCreate
 * and unregistered in onDestroy, so a subclass that overrides either method must call super.
 * Binding is refused, so the service is only usable when started.
 */
package com.solvodex.yuanhe.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

/**
 * 监听网络变化：断网时调用 onNoNetwork，连上网络时以网络类型名调用 onNetworkChange
 */
public abstract class NetworkStateService extends Service {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-queries the active network instead of reading the intent extras,
            // so the callback reflects the state at delivery time.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A network that exists but is not connected, for example one still connecting, is
            // reported as no network.
            if (info != null && info.isConnected()) {
                onNetworkChange(info.getTypeName());
            } else {
                onNoNetwork();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Must stay paired with the registration in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    public abstract void onNoNetwork();

    public abstract void onNetworkChange(String networkType);
}
