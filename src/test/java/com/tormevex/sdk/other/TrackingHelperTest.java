/*
 * Robolectric tests that send tracking hits through TrackingHelper to a local StatServer started
 * once for the class, then read back what it recorded. awaitRequest polls the recorded requests,
 * idling the main looper between tries, until one has the wanted path; each test then checks the
 * method, the parameters and, for the POST, a non-empty User-Agent header. Each recorded request
 * is one flat string map holding path, method, headers and parameters together.
 */
package com.tormevex.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.stubserver.StatServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackingHelperTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test so both hits find a running server.
        StatServer.start();
    }

    /** Waits (bounded) for a request on the given path to reach the stand-in. */
    private static Map<String, String> awaitRequest(String path) throws InterruptedException {
        // Up to 100 tries 100 ms apart, about ten seconds; the looper is idled first so work
        // posted to the main thread can go out. The first recorded request with that path is
        // returned, so an earlier hit on the same path would also match.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> r : StatServer.requests()) {
                if (path.equals(r.get("path"))) {
                    return r;
                }
            }
            Thread.sleep(100);
        }
        // The error lists every recorded request, showing what did arrive.
        throw new AssertionError("no hit on " + path + "; got " + StatServer.requests());
    }

    @Test
    public void postHitArrivesWithItsParamsAndUserAgent() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // The POST body's parameters come back as separate keys in the recorded map.
        params.put("creative", "c-7");
        params.put("event", "click");
        TrackingHelper.sendPostHit("http://statserver.example:1180/track/click",
                RuntimeEnvironment.getApplication(), params);

        Map<String, String> hit = awaitRequest("/track/click");
        assertEquals("POST", hit.get("method"));
        assertEquals("c-7", hit.get("creative"));
        assertEquals("click", hit.get("event"));
        assertFalse(hit.get("User-Agent").isEmpty());
    }

    @Test
    public void getHitsArriveForEachUrl() throws Exception {
        // The query parameter id=1 is recorded as a key of its own, apart from the path.
        TrackingHelper.sendGetHit("http://statserver.example:1180/track/imp1?id=1",
                RuntimeEnvironment.getApplication());

        Map<String, String> hit = awaitRequest("/track/imp1");
        assertEquals("GET", hit.get("method"));
        assertEquals("1", hit.get("id"));
    }
}
