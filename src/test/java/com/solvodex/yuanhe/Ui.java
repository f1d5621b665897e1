package com.solvodex.yuanhe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.view.LoadingFooter;
import com.solvodex.yuanhe.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests do on the screen as a user would, and how they find what it shows.
 */
public final class Ui {

    private Ui() {
    }

    /** A tap, then the looper runs on (butterknife's listeners take no tap until their post has run). */
    public static void click(View view) {
        assertTrue(view.performClick());
        Wait.forMillis(300);
    }

    /**
     * A finger down and up on the middle of v, a row of the list or a view in one (or in the screen),
     * once the screen has been drawn: pagers and scrollers move only as it draws.
     */
    public static void tapRow(ViewGroup list, View v) {
        View screen = list.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && screen.isDirty(); i++) {
            screen.draw(canvas);
            Wait.forMillis(10);
        }
        float[] p = center(list, v);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, down, p[0], p[1]);
        touch(list, MotionEvent.ACTION_UP, down, down + 50, p[0], p[1]);
        Wait.forMillis(400);
    }

    /** A finger pulling the frame down from its top, as a pull to refresh. */
    public static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        touch(frame, MotionEvent.ACTION_DOWN, t, t, x, 10);
        for (int y = 30; y <= 450; y += 30) {
            touch(frame, MotionEvent.ACTION_MOVE, t, t + y, x, y);
        }
        touch(frame, MotionEvent.ACTION_UP, t, t + 500, x, 450);
    }

    /** The middle of v in host's coordinates. */
    static float[] center(ViewGroup host, View v) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        for (View p = v; p != host; p = (View) p.getParent()) {
            x += p.getLeft() - ((View) p.getParent()).getScrollX();
            y += p.getTop() - ((View) p.getParent()).getScrollY();
        }
        return new float[]{x, y};
    }

    static void touch(View host, int action, long down, long time, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        host.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The state of the list's footer, when its last row on screen is one. */
    public static LoadingFooter.State footer(RecyclerView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        return last instanceof LoadingFooter ? ((LoadingFooter) last).getState() : null;
    }

    /** Scrolls the list to its last row and lets the scroll come to rest. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Wait.forMillis(1000);
    }

    /**
     * The next page fails with an error status: the footer offers a retry, and once the server
     * answers again, the footer is tapped.
     */
    public static void failedPageRetried(RecyclerView list, String path) {
        StubServer server = StubServer.start();
        server.fail(path, 500);
        scrollToEnd(list);
        Wait.until("the error footer", () -> footer(list) == LoadingFooter.State.NetWorkError);
        server.fail(null, 0);
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    /** The shown TextView with this text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen from started last, which must be the one expected. */
    public static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The main screen's page of that type. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A picture in the phone's pictures folder, where the picker looks. */
    public static void picture(String name, int color) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
