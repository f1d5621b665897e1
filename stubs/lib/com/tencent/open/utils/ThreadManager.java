// Stand-in for com.tencent.open.utils.ThreadManager of the QQ open SDK (QQ cannot be had here).
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    /**
     * A Handler on the main thread.
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
