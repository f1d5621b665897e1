package com.solvodex.yuanhe;

import com.facebook.soloader.SoLoader;
import com.solvodex.yuanhe.adapter.news.DatePagerViewAdapter;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.ui.fragment.news.NewsFragmentFactory;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric runs this in place of MyApplication (it looks for "Test" + the application's name):
 * Fresco's native code can't load on the JVM, so SoLoader goes to test mode first; the rest of
 * MyApplication.onCreate runs as written. The API server stand-in starts first, so the server
 * setting points at it before any code reads it, and it answers every path again.
 * Every test class shares one JVM's statics, so each test's app starts as a new process would:
 * taps enabled (a debounced tap whose re-enabling post went with an earlier test's looper would
 * block every later one) and no news pages cached from earlier tests' screens.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StubServer.start().fail(null, 0);
        SoLoader.setInTestMode();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        NewsFragmentFactory.clearCaches();
        DatePagerViewAdapter.clearCache();
        super.onCreate();
    }
}
