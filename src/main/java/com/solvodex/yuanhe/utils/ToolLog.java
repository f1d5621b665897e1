/*
 * Wraps android.util.Log at debug, info, warning and error levels, each with and without a
 * Throwable. Every call logs under the single tag "ToolLog" and moves the caller's tag into the
 * message, prefixed with the current thread's name. So e("days ", "30") on a thread named main
 * writes "main:days  : 30". Output depends on the DEBUG constant, which is true here.
 */
package com.solvodex.yuanhe.utils;

import android.util.Log;

public class ToolLog {
    private static final String TAG = "ToolLog";
    /**
     * Checked by every method; if set to false, the class writes nothing.
     */
    private static final Boolean DEBUG = true;

    public static void d(String anchorTag, String msg) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            // Because all messages share one tag, the thread name is what tells main-thread and
            // background-thread output apart.
            anchorTag = threadName + ":" + anchorTag;
            Log.d(TAG, anchorTag + " : " + msg);
        }
    }

    public static void d(String anchorTag, String msg, Throwable tr) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            // The Throwable is passed through to Log so its stack trace is printed after the
            // message.
            Log.d(TAG, anchorTag + " : " + msg, tr);
        }
    }

    public static void i(String anchorTag, String msg) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.i(TAG, anchorTag + " : " + msg);
        }
    }

    public static void i(String anchorTag, String msg, Throwable tr) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.i(TAG, anchorTag + " : " + msg, tr);
        }
    }

    public static void w(String anchorTag, String msg) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.w(TAG, anchorTag + " : " + msg);
        }
    }

    public static void w(String anchorTag, String msg, Throwable tr) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.w(TAG, anchorTag + " : " + msg, tr);
        }
    }

    public static void e(String anchorTag, String msg) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.e(TAG, anchorTag + " : " + msg);
        }

    }

    /**
     * Error-level variant with a stack trace; ToolCalendar's diagnostics use the two-argument form
     * above.
     */
    public static void e(String anchorTag, String msg, Throwable tr) {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            String threadName = thread.getName();
            anchorTag = threadName + ":" + anchorTag;
            Log.e(TAG, anchorTag + " : " + msg, tr);
        }

    }
}
