package com.telralor.stamp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telralor.stamp.framework.CommonFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    public static CommonFragmentActivity launch(String fragmentClass, String... extras) {
        startServer();
        Intent intent = fragmentClass == null
                ? new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                : CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), fragmentClass);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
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
