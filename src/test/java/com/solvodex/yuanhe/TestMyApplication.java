package com.solvodex.yuanhe;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of MyApplication (it looks for "Test" + the application's name):
 * Fresco's native code can't load on the JVM, so SoLoader goes to test mode first; the rest of
 * MyApplication.onCreate runs as written.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
