package com.solvodex.yuanhe;

import com.facebook.soloader.SoLoader;
import com.solvodex.yuanhe.server.StubServer;

/**
 * Robolectric runs this in place of MyApplication (it looks for "Test" + the application's name):
 * Fresco's native code can't load on the JVM, so SoLoader goes to test mode first; the rest of
 * MyApplication.onCreate runs as written. The API server stand-in starts first, so the server
 * setting points at it before any code reads it.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StubServer.start();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
