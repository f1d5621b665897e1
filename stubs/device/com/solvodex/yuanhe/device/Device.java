// Stands in for the phone: runs the app under Robolectric from its launcher activity (through the
// manifest and MyApplication), with the API server stand-in in the same process, and acts on the
// commands read from standard input, one a line (README, "Start"). Not a test: surefire skips it.
package com.solvodex.yuanhe.device;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvodex.yuanhe.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Device.DeviceGeocoder.class, Device.DeviceCamera.class,
        Device.DeviceAnimationClock.class, Device.DeviceActivity.class, Device.DeviceWebView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    /** How long the device lets the app run after each act (a ViewPager settles in up to 600 ms). */
    private static final long SETTLE = 700;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        // also when the app ends the process itself (System.exit), so a script sees the end
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("device: off")));
        org.junit.runner.Result result = new JUnitCore().run(Device.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs before Robolectric creates the Application (TestMyApplication starts the server stand-in). */
    @BeforeClass
    public static void logs() {
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("LifecycleMonitor", Log.ASSERT); // the test harness's, not the app's
    }

    /** A started activity: its controller, the intent it came from, and who waits for its result. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
        Entry caller;
    }

    /** A command the device cannot carry out (printed as "error: ..." without a trace). */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final PrintStream out = System.out;
    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    private final File here = new File(System.getProperty("device.dir", "."));
    private Application app;
    private Bitmap screen;
    private int toastsShown;

    private interface Action {
        void act() throws Exception;
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        out.println("device: server stand-in at " + StubServer.start().url());
        attempt(() -> {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            app.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            run(SETTLE);
        });
        out.println("device: ready (commands: screen, tap, type, swipe, doubletap, drag, js, back, wait, start,"
                + " network, fail, location, picture, camera, push, shot, quit)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String command = line.trim();
            if (!command.isEmpty() && attempt(() -> command(command))) {
                out.println("ok");
            }
        }
    }

    /** Carries out an action; a refusal or the app's crash is printed, and the device goes on. */
    private boolean attempt(Action action) {
        try {
            action.act();
            return true;
        } catch (Refused e) {
            out.println("error: " + e.getMessage());
        } catch (Throwable e) {
            out.println("error: " + e);
            for (StackTraceElement f : e.getStackTrace()) {
                out.println("\tat " + f);
                if (f.getClassName().equals(Device.class.getName())) {
                    break;
                }
            }
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                out.println("caused by: " + cause + (cause.getStackTrace().length > 0 ? " at " + cause.getStackTrace()[0] : ""));
            }
        }
        return false;
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "screen":
                run(0);
                screen();
                break;
            case "tap":
                tap(find(need(rest, "tap <id-name|text>"), false));
                break;
            case "type": {
                String[] a = rest.split(" ", 2);
                type(find(need(a[0], "type <id-name> <text>"), true), a.length > 1 ? a[1] : "");
                break;
            }
            case "swipe": {
                int cut = rest.lastIndexOf(' ');
                String way = rest.substring(cut + 1);
                if (cut < 0 || !Arrays.asList("down", "up", "left", "right").contains(way)) {
                    throw new Refused("swipe <id-name|text> down|up|left|right");
                }
                View v = find(rest.substring(0, cut).trim(), false);
                if (way.equals("left") || way.equals("right")) {
                    stroke(v, way);
                    run(SETTLE);
                } else {
                    swipe(v, way.equals("down"));
                }
                break;
            }
            case "doubletap":
                doubleTap(find(need(rest, "doubletap <id-name|text>"), false));
                break;
            case "drag": {
                String[] a = rest.split("\\s+");
                if (a.length != 2) {
                    throw new Refused("drag <text> <text>");
                }
                drag(find(a[0], false), find(a[1], false));
                break;
            }
            case "js":
                js(need(rest, "js <method> [arg ...]").split("\\s+"));
                break;
            case "back":
                back();
                break;
            case "wait":
                run(Long.parseLong(need(rest, "wait <ms>")));
                break;
            case "start":
                start(need(rest, "start <activity-class> [key=value ...]").split("\\s+"));
                break;
            case "network":
                network(rest);
                break;
            case "fail": {
                String[] a = need(rest, "fail <path-prefix> <status>|off").split("\\s+");
                StubServer.start().fail(a[0].equals("off") ? null : a[0], a.length > 1 ? Integer.parseInt(a[1]) : 0);
                break;
            }
            case "location":
                location(need(rest, "location <lat> <lng> [province city district street]").split("\\s+"));
                break;
            case "picture":
                picture(file(need(rest, "picture <file>")));
                break;
            case "camera":
                DeviceCamera.scene = need(rest, "camera <text>");
                run(SETTLE);
                break;
            case "push": {
                String[] a = rest.split(" ", 2);
                if (a.length < 2) {
                    throw new Refused("push <title> <content>");
                }
                push(a[0], a[1]);
                break;
            }
            case "shot":
                shot(file(need(rest, "shot <file.png>")));
                break;
            default:
                throw new Refused("unknown command: " + w[0]);
        }
    }

    private static String need(String arg, String usage) {
        if (arg.isEmpty()) {
            throw new Refused(usage);
        }
        return arg;
    }

    private File file(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(here, name);
    }

    // ---- time: the main looper runs while real time passes, so replies from other threads arrive

    /** The main looper's clock keeps up with real time (by at most 100 ms a step) for ms of real time. */
    private void run(long ms) {
        long last = System.currentTimeMillis() - 16;
        long end = last + 16 + ms;
        while (true) {
            long now = System.currentTimeMillis();
            step(Math.max(1, Math.min(100, now - last)));
            last = now;
            if (System.currentTimeMillis() >= end) {
                return;
            }
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void step(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        idle();
        for (int i = 0; i < 20 && (launch() || finish() || service()); i++) {
            idle();
        }
        // Robolectric's windows have no surface to draw on; the device draws changed screens itself,
        // so that what moves as it draws (a ViewPager's or scroller's computeScroll) moves on
        for (View root : windows()) {
            if (root.isDirty()) {
                draw();
                break;
            }
        }
        DeviceCamera.frame();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        while (toastsShown < toasts.size()) {
            out.println("toast: " + toastText(toasts.get(toastsShown++)));
        }
    }

    /**
     * Runs the main looper's due messages, a bounded number of them: a view that re-posts itself
     * until its scroller ends (the pull-to-refresh frame does) would otherwise never let idle() return.
     */
    private static void idle() {
        ShadowLooper looper = shadowMainLooper();
        for (int i = 0; i < 500 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        if (looper.isIdle()) {
            looper.idle(); // the queue's idle handlers
        }
    }

    private static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        if (text == null && toast.getView() != null) {
            StringBuilder b = new StringBuilder();
            for (View v : shown(toast.getView())) {
                if (v instanceof TextView) {
                    b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
                }
            }
            text = b;
        }
        return String.valueOf(text);
    }

    // ---- activities: the device keeps the back stack the system would keep

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private boolean launch() {
        ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        shadowOf(app).getNextStartedActivity(); // the same start, kept in a second list
        ResolveInfo ri = app.getPackageManager().resolveActivity(next.intent, 0);
        // An intent that resolves to nothing, or to another app's activity, is only printed here
        // and never started. On a phone the system would open that app, and startActivity would
        // throw ActivityNotFoundException when nothing resolves.
        if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
            out.println("intent for another app: " + next.intent);
            return true;
        }
        Entry e = new Entry();
        e.intent = next.intent;
        e.requestCode = next.requestCode;
        e.caller = top();
        Intent intent = new Intent(next.intent).setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        try {
            e.controller = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException missing) {
            throw new IllegalStateException("the manifest names a class the build lacks", missing);
        }
        e.activity = e.controller.get();
        if (e.caller != null) {
            e.caller.controller.pause();
        }
        try {
            e.controller.setup();
        } catch (RuntimeException crash) {
            if (e.caller != null) {
                e.caller.controller.resume();
            }
            throw crash;
        }
        // Every start pushes a new entry on top of the stack. Launch modes and flags such as
        // FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP, which Android honours, change
        // nothing here. So starting a screen that is already open gives a second copy, not the
        // first one brought forward.
        stack.add(e);
        if (e.caller != null) {
            e.caller.controller.saveInstanceState(new Bundle()).stop();
        }
        out.println("activity: " + ri.activityInfo.name);
        return true;
    }

    private boolean finish() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            Entry below = wasTop ? top() : null;
            if (wasTop) {
                e.controller.pause();
            }
            if (below != null) {
                below.controller.restart();
            }
            if (e.requestCode >= 0 && stack.contains(e.caller)) {
                ShadowActivity done = shadowOf(e.activity);
                shadowOf(e.caller.activity).receiveResult(e.intent, done.getResultCode(), done.getResultIntent());
            }
            if (below != null) {
                below.controller.resume().postResume();
            }
            if (wasTop) {
                e.controller.stop();
            }
            e.controller.destroy();
            out.println("activity finished: " + e.activity.getClass().getName());
            if (below != null) {
                out.println("activity: " + below.activity.getClass().getName());
            }
            return true;
        }
        return false;
    }

    /** Runs the services the app starts and stops them when it stops them, as the system does. */
    private boolean service() {
        Intent started = shadowOf(app).getNextStartedService();
        Intent stopped = started == null ? shadowOf(app).getNextStoppedService() : null;
        Intent intent = started != null ? started : stopped;
        if (intent == null) {
            return false;
        }
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        if (ri == null) {
            out.println("intent for another app: " + intent);
            return true;
        }
        String name = ri.serviceInfo.name;
        ServiceController<? extends Service> service = services.get(name);
        if (stopped != null) {
            if (service != null) {
                services.remove(name).destroy();
            }
            return true;
        }
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException missing) {
                throw new IllegalStateException("the manifest names a class the build lacks", missing);
            }
            services.put(name, service);
        }
        // All services share one counter for start ids here. Android counts each running service's
        // starts on its own, from 1, so a service started after another one gets a higher first id
        // here than on a phone.
        service.withIntent(intent).startCommand(0, ++serviceStarts);
        return true;
    }

    private void start(String[] a) {
        String name = a[0].startsWith(".") ? a[0].substring(1) : a[0];
        String found = null;
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    found = info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (found == null) {
            throw new Refused("no such activity in the manifest: " + a[0]);
        }
        Intent intent = new Intent().setClassName(app.getPackageName(), found).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            if (kv.length < 2) {
                throw new Refused("extras are key=value: " + a[i]);
            }
            intent.putExtra(kv[0], kv[1]);
        }
        app.startActivity(intent);
        run(SETTLE);
    }

    // ---- the screen: windows of the foreground activity, top first

    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Entry top = top();
        if (top == null) {
            return windows;
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && owner(root) == top.activity) {
                windows.add(0, root);
            }
        }
        return windows;
    }

    private Activity owner(View root) {
        for (Entry e : stack) {
            if (e.activity.getWindow().peekDecorView() == root) {
                return e.activity;
            }
        }
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The views of a tree that are on screen, in layout order. */
    private static List<View> shown(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return views;
        }
        if (view.getGlobalVisibleRect(new Rect())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(shown(group.getChildAt(i)));
            }
        }
        return views;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    private void screen() {
        Entry top = top();
        out.println(top == null ? "(no activity)" : top.activity.getClass().getName());
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View root = windows.get(0);
        for (View v : shown(root)) {
            StringBuilder line = new StringBuilder();
            for (View p = v; p != root; p = (View) p.getParent()) {
                line.append("  ");
            }
            String cls = v.getClass().getSimpleName();
            line.append(idName(v)).append(' ').append(cls.isEmpty() ? v.getClass().getName() : cls);
            if (v instanceof TextView) {
                line.append(" \"").append(String.valueOf(((TextView) v).getText()).replace("\n", "\\n")).append('"');
            }
            if (v instanceof WebView) {
                line.append(" url ").append(shadowOf((WebView) v).getLastLoadedUrl());
            }
            out.println(line);
        }
    }

    /**
     * The view with that id name, or (unless byIdOnly) showing exactly that text, one that a finger at
     * its centre reaches rather than one drawn over (a tab under the column editor); top window first.
     */
    private View find(String key, boolean byIdOnly) {
        for (View root : windows()) {
            List<View> views = shown(root);
            for (View v : views) {
                if (idName(v).equals(key)) {
                    return v;
                }
            }
            View covered = null;
            for (View v : byIdOnly ? Collections.<View>emptyList() : views) {
                if (v instanceof TextView && ((TextView) v).getText().toString().equals(key)) {
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(r);
                    for (View hit = hit(root, r.centerX(), r.centerY()); hit != root; hit = (View) hit.getParent()) {
                        if (hit == v) {
                            return v;
                        }
                    }
                    covered = covered == null ? v : covered;
                }
            }
            if (covered != null) {
                return covered;
            }
        }
        throw new Refused("nothing on screen with " + (byIdOnly ? "id " : "id or text ") + key);
    }

    /** The view a finger at x, y of the window lands on: the innermost shown one, the last drawn first. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                Rect r = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                    return hit(child, x, y);
                }
            }
        }
        return view;
    }

    // ---- the finger

    private static void touch(View root, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(View v) {
        tap(v, 60, SETTLE);
    }

    /** A finger down at the view's centre, up after hold ms, then the app runs for after ms. */
    private void tap(View v, long hold, long after) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        run(hold);
        touch(root, down, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
        run(after);
    }

    private void type(View v, String text) {
        if (!(v instanceof EditText)) {
            throw new Refused(idName(v) + " is not an EditText");
        }
        EditText edit = (EditText) v;
        edit.requestFocus();
        edit.setText(text);
        edit.setSelection(edit.getText().length());
        run(SETTLE);
    }

    /** Two taps at the view's centre, the second soon after the first (a double tap). */
    private void doubleTap(View v) {
        tap(v, 30, 80);
        tap(v, 30, SETTLE);
    }

    /** A finger down at x0, y0, held for hold ms, moved slowly to x1, y1 and let go there at rest. */
    private void stroke(View root, float x0, float y0, float x1, float y1, long hold) {
        long downTime = SystemClock.uptimeMillis();
        touch(root, downTime, MotionEvent.ACTION_DOWN, x0, y0);
        run(hold);
        for (int i = 1; i <= 12; i++) {
            run(16);
            touch(root, downTime, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 12, y0 + (y1 - y0) * i / 12);
        }
        run(100);
        touch(root, downTime, MotionEvent.ACTION_MOVE, x1, y1);
        touch(root, downTime, MotionEvent.ACTION_UP, x1, y1);
        run(300);
    }

    /**
     * A drag over the view the way the finger goes, from a fifth of its height from one edge to as far
     * from the other; sideways from a tenth of its width, as a pager turns when pulled over 60% of a page.
     */
    private void stroke(View v, String way) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int dx = way.equals("left") ? -1 : way.equals("right") ? 1 : 0;
        int dy = way.equals("up") ? -1 : way.equals("down") ? 1 : 0;
        float span = dx != 0 ? 0.8f : 0.6f;
        float x = r.exactCenterX() - dx * r.width() * span / 2;
        float y = r.exactCenterY() - dy * r.height() * span / 2;
        stroke(v.getRootView(), x, y, x + dx * r.width() * span, y + dy * r.height() * span, 0);
    }

    /** Drags until the content is at its end (up) or at its top, and then once more to pull it (down). */
    private void swipe(View v, boolean down) {
        int i = 0;
        while (i++ < 50 && v.isShown() && canScroll(v, down ? -1 : 1)) {
            stroke(v, down ? "down" : "up");
        }
        if (down || i == 1) {
            stroke(v, down ? "down" : "up");
        }
        run(SETTLE);
    }

    /** A long press on from, then a move a little past to, and let go (how a list's item is dragged). */
    private void drag(View from, View to) {
        Rect a = new Rect();
        Rect b = new Rect();
        from.getGlobalVisibleRect(a);
        to.getGlobalVisibleRect(b);
        float x = a.exactCenterX();
        float y = a.exactCenterY();
        stroke(from.getRootView(), x, y, x + (b.exactCenterX() - x) * 1.2f, y + (b.exactCenterY() - y) * 1.2f, 800);
        run(SETTLE);
    }

    private static boolean canScroll(View v, int direction) {
        for (View child : shown(v)) {
            if (child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The foreground WebView's page calls a method of the app's "android" object: int[] arguments from
     * comma lists, strings as given. XWebView's bridge calls the screen directly, which shows toasts and
     * starts screens, so the call is made on the main thread.
     */
    private void js(String[] a) throws Exception {
        WebView web = null;
        for (View root : windows()) {
            for (View v : shown(root)) {
                if (web == null && v instanceof WebView) {
                    web = (WebView) v;
                }
            }
        }
        if (web == null) {
            throw new Refused("no WebView on screen");
        }
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        if (bridge == null) {
            throw new Refused("the page has no android object");
        }
        for (Method m : bridge.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(a[0]) && types.length == a.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == int[].class
                            ? Arrays.stream(a[i + 1].split(",")).mapToInt(Integer::parseInt).toArray() : a[i + 1];
                }
                m.setAccessible(true);
                m.invoke(bridge, args);
                run(SETTLE);
                return;
            }
        }
        throw new Refused("the android object has no " + a[0] + " with " + (a.length - 1) + " arguments");
    }

    private void back() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new Refused("no activity on screen");
        }
        View root = windows.get(0);
        long down = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        run(50);
        root.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        run(SETTLE);
    }

    // ---- the rest of the phone

    private void network(String kind) {
        NetworkInfo info;
        if (kind.equals("off")) {
            info = null;
        } else if (kind.equals("wifi") || kind.equals("mobile")) {
            boolean wifi = kind.equals("wifi");
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                    wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
        } else {
            throw new Refused("network off|wifi|mobile");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info == null) {
            broadcast.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        }
        app.sendBroadcast(broadcast);
        run(SETTLE);
    }

    private void location(String[] a) {
        if (a.length != 2 && a.length != 6) {
            throw new Refused("location <lat> <lng> [province city district street]");
        }
        double lat = Double.parseDouble(a[0]);
        double lng = Double.parseDouble(a[1]);
        Address address = null;
        if (a.length == 6) {
            address = new Address(Locale.CHINA);
            address.setLatitude(lat);
            address.setLongitude(lng);
            address.setAdminArea(a[2]);
            address.setLocality(a[3]);
            address.setSubLocality(a[4]);
            address.setThoroughfare(a[5]);
        }
        DeviceGeocoder.address = address;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
        run(SETTLE);
    }

    private void picture(File file) throws Exception {
        if (!file.isFile()) {
            throw new Refused("no such file: " + file);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File copy = new File(dir, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        out.println("picture: " + copy);
        run(SETTLE);
    }

    private void push(String title, String content) {
        Intent message = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        message.putExtra("title", title);
        message.putExtra("content", content);
        message.putExtra("custom_content", "");
        app.sendBroadcast(message);
        run(SETTLE);
    }

    private void shot(File file) throws Exception {
        run(0);
        try (OutputStream png = new FileOutputStream(file)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("shot: " + file + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    /** Draws the foreground activity's windows, bottom first, onto the screen (views animate as they draw). */
    private Bitmap draw() {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        if (screen == null) {
            screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        List<View> windows = windows();
        Collections.reverse(windows);
        for (View root : windows) {
            // placed as the window manager places it: by its gravity and offsets, dimming what is behind
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, dm.widthPixels, dm.heightPixels),
                    lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    /**
     * The animation clock moves on by a millisecond each time it is read, as a phone's does while it
     * works: a scroller that re-posts itself until its time is up (the pull-to-refresh frame's does)
     * would otherwise keep the looper's idle(), and Robolectric's ActivityController.visible(), busy for ever.
     */
    @Implements(AnimationUtils.class)
    public static class DeviceAnimationClock {
        @Implementation
        protected static long currentAnimationTimeMillis() {
            // Android's AnimationUtils leaves the clock as it is when its time is read. Here every
            // read moves the main looper's clock on by 1 ms, so two reads in a row never return
            // the same value, and an animation advances even while no time is run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            return SystemClock.uptimeMillis();
        }
    }

    /** The phone's activities: getCurrentFocus() is the window's focused view (Robolectric's stays null). */
    @Implements(Activity.class)
    public static class DeviceActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected View getCurrentFocus() {
            return real.getWindow() == null ? null : real.getWindow().getCurrentFocus();
        }
    }

    /**
     * The phone's browser: it takes the frame its layout gives it (Robolectric's leaves that to a browser
     * engine it lacks), and a page it is asked to load finishes loading (no script runs); a javascript: URL
     * loads none.
     */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @RealObject
        private WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return real.new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // Android's WebView loads a page asynchronously and runs its scripts. Here the
            // client's callbacks fire at once, before super records the URL, and no script runs. A
            // javascript: URL gets the no-page-load callbacks, and any other URL reports a
            // successful load, whether or not such a page exists.
            if (url.startsWith("javascript:")) {
                performNoPageLoadClientCallbacks();
            } else {
                performSuccessfulPageLoadClientCallbacks();
            }
            super.loadUrl(url, headers);
        }
    }

    /** The phone's geocoder service: it knows the address given with the last "location". */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Android's Geocoder.isPresent is false on a phone without a geocoding backend. Here
            // it is always true, so the app always takes its geocoder path.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            // Android looks up addresses near the given point, returns up to maxResults of them
            // and may throw IOException when the lookup fails. Here latitude and longitude are
            // ignored and nothing is thrown. The list holds the one address from the last
            // "location" command, or is empty when that command gave no address or maxResults is 0
            // or less.
            if (address != null && maxResults > 0) {
                found.add(address);
            }
            return found;
        }
    }

    /** The phone's camera: while it previews, its preview callback gets frames of the "camera" scene. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static String scene;
        private static Camera opened;
        private static String frameText;
        private static byte[] frameData;
        private Camera.PreviewCallback callback;
        private boolean oneShot;

        @Implementation
        protected static Camera open() {
            return open(0);
        }

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            return opened;
        }

        @Implementation
        @Override
        protected void release() {
            super.release();
            opened = null;
        }

        @Implementation
        @Override
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            super.setPreviewCallback(cb);
            callback = cb;
            oneShot = false;
        }

        @Implementation
        @Override
        protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
            super.setOneShotPreviewCallback(cb);
            callback = cb;
            oneShot = true;
        }

        static void frame() {
            // A phone's camera fills preview frames from its sensor at its own rate. Here a frame
            // arrives only when the device's step calls frame(), at most once a step, and only
            // once "camera" has set a scene and a camera is open. The picture is always the
            // scene's QR code, not an image.
            if (opened == null || scene == null) {
                return;
            }
            DeviceCamera camera = Shadow.extract(opened);
            Camera.PreviewCallback cb = camera.callback;
            if (!camera.isPreviewing() || cb == null) {
                return;
            }
            if (camera.oneShot) {
                // As on Android, a one-shot callback is cleared before its one frame is delivered.
                // A later frame then goes to no one until the app sets a callback again.
                camera.callback = null;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The frame is built again only when the scene text changes or the preview size no
            // longer matches the buffer length. With 640x480, for example, the NV21 length is
            // 640*480*3/2 = 460800 bytes. The scene is checked first, so frameData is never read
            // while still null.
            if (!scene.equals(frameText) || frameData.length != size.width * size.height * 3 / 2) {
                frameData = nv21(scene, size.width, size.height);
                frameText = scene;
            }
            // Each call gets its own copy of the cached frame, so a callback that writes into its
            // buffer cannot change the frames that follow.
            cb.onPreviewFrame(frameData.clone(), opened);
        }

        /** An NV21 frame showing the text's QR code (half the shorter side, centred) on white. */
        private static byte[] nv21(String text, int width, int height) {
            byte[] data = new byte[width * height * 3 / 2];
            java.util.Arrays.fill(data, 0, width * height, (byte) 235);
            java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
            int side = Math.min(width, height) / 2;
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
            } catch (com.google.zxing.WriterException e) {
                throw new IllegalArgumentException(e);
            }
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    data[(top + y) * width + left + x] = (byte) (code.get(x, y) ? 16 : 235);
                }
            }
            return data;
        }
    }
}
