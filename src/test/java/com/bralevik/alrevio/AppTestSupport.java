package com.bralevik.alrevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.stubs.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Starts the stand-in server once for the test run, and the app's activities as the launcher does. */
public final class AppTestSupport {

    private static StubServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server on a free port and points the app's settings at it. A test in another
     * Robolectric sandbox (another graphics mode) has its own server, so each call points them here again.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("alrevio.serverUrl", server.baseUrl());
        return server;
    }

    /** The launcher intent, resolved from the manifest as a home screen would. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Starts the activity that an intent names and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Taps the middle of {@code view} with a finger, through its window laid out at 1080x1920: the touch
     * goes to whatever the window shows there, so a view of no size, off screen or covered isn't tapped.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // What the screen shows of the view: its bounds, cut by each parent's and the screen's.
        Rect shown = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != root; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            shown.offset(v.getLeft() - parent.getScrollX() + Math.round(v.getTranslationX()),
                    v.getTop() - parent.getScrollY() + Math.round(v.getTranslationY()));
            if (!shown.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                shown.setEmpty();
            }
        }
        assertTrue("not on screen: " + view, view.isShown() && shown.intersect(0, 0, 1080, 1920) && !shown.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
