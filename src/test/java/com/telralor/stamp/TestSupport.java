package com.telralor.stamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.shopping.ShoppingCarGroupFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server on a free local port, as ApiRequest's setting points it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the server once per JVM, before ApiRequest reads the setting.
     */
    public static synchronized void startServer() {
        if (System.getProperty("stamp.host") == null) {
            StandInServer server = StandInServer.start(0);
            System.setProperty("stamp.host", "http://localhost:" + server.getPort());
        }
    }

    private static ActivityController<CommonFragmentActivity> controller;

    public static CommonFragmentActivity launch(String fragmentClass, String... extras) {
        startServer();
        Intent intent = fragmentClass == null
                ? new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                : CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), fragmentClass);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Destroys the last launched activity and builds it again from its saved state, as a rotation
     * does; the fragments come back through their no-argument constructors.
     */
    public static CommonFragmentActivity recreate() {
        controller.recreate();
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from other threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /**
     * Lets the requests under way finish: the looper idles until nothing new arrives for a while.
     */
    public static void settle() {
        for (int quiet = 0; quiet < 10; ) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drags a finger 200px down (refresh) or up (load more) over the view, then lets go.
     */
    public static void pull(View view, boolean down) {
        pullOnly(view, down);
        settle();
    }

    /**
     * The same pull, leaving the answers it asks for undelivered.
     */
    public static void pullOnly(View view, boolean down) {
        stroke(view, view.getWidth() / 2f, view.getHeight() * (down ? 0.2f : 0.8f), 0, down ? 200 : -200);
    }

    /**
     * Drags a finger from (x, y) of the view by (dx, dy) in ten steps, lets go and settles.
     */
    public static void drag(View view, float x, float y, float dx, float dy) {
        stroke(view, x, y, dx, dy);
        settle();
    }

    private static void stroke(View view, float x, float y, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Shows a fragment that takes constructor arguments in CommonFragmentActivity, as its callers
     * host it.
     */
    public static CommonFragmentActivity host(Fragment fragment) {
        CommonFragmentActivity activity = launch(ShoppingCarGroupFragment.class.getName());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        settle();
        return activity;
    }

    /**
     * The titles (R.id.tv_productTitle) of the rows a list has laid out, in order.
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_productTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Clicks the shown view whose text is the given one.
     */
    public static void click(Activity activity, String text) {
        clickIn(activity.getWindow().getDecorView(), text);
    }

    public static void clickIn(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                view.performClick();
                settle();
                return;
            }
        }
        fail("no view shows " + text);
    }

    /**
     * The texts of the shown TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
