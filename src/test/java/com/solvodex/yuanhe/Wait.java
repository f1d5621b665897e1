package com.solvodex.yuanhe;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, and its clock, while the server stand-in's replies arrive on real threads.
 */
public final class Wait {

    private Wait() {
    }

    /** Until done holds, or fails after 15 s of real time. */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Runs the main looper for ms of its clock. */
    public static void forMillis(long ms) {
        for (long t = 0; t < ms; t += 10) {
            step();
        }
    }

    /**
     * Runs what is due, at most 100 tasks, then moves the clock on 10 ms: a view that posts itself
     * again until a clock-driven scroll ends (the pull-to-refresh frame) would otherwise never yield.
     */
    private static void step() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
