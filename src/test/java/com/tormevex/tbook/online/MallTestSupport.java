package com.tormevex.tbook.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.stubserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the shelf and mall tests share: the content server, waiting for answers from it, a plain
 * host for a fragment that the app hosts in a screen of another area, and the next started screen.
 */
public final class MallTestSupport {
    private MallTestSupport() {
    }

    /** Starts the content server stand-in (idempotent). */
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles the looper before checking, so tasks posted by network answers run;
        // 1500 rounds of 10 ms sleep come to about 15 s.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // The final check asserts with the given text, so a timeout names what was awaited.
        assertTrue(what, condition.call());
    }

    /** Shows the fragment in a plain FragmentActivity, resumed. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, and the idle that follows runs whatever it
        // posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the app started, waiting for it when it is started after a network answer. */
    public static Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("a screen was started", new Callable<Boolean>() {
            public Boolean call() {
                // The application's shadow sees starts from any activity, and each call consumes
                // one intent.
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }
}
