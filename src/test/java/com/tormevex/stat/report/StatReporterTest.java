/*
 * Checks that the stats SDK delivers events to a local StatServer. The SDK is started, an event is
 * reported from a plain Robolectric activity, and the server's recorded uploads are polled until a
 * log of the expected type shows up. A second test stops the server while reporting, restarts it,
 * and expects both the held log and a later event to arrive.
 */
package com.tormevex.stat.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.stubserver.StatServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    @BeforeClass
    public static void startServer() {
        StatServer.start();
    }

    /** Waits (bounded) until a stats upload carrying a log of the given type has arrived. */
    private static JSONObject awaitLog(String type) throws Exception {
        // Polls up to 100 times at 100 ms, about 10 s. Each pass re-parses every recorded log, so
        // an upload that arrived before the call also matches. The first log whose "type" equals
        // the argument is returned.
        for (int i = 0; i < 100; i++) {
            List<String> logs = StatServer.logs();
            for (String log : logs) {
                JSONObject json = new JSONObject(log);
                if (type.equals(json.optString("type"))) {
                    return json;
                }
            }
            Thread.sleep(100);
        }
        // The message lists the request maps that did arrive, so a failure shows what was sent
        // instead.
        throw new AssertionError("no upload of " + type + " arrived; got " + StatServer.requests());
    }

    /** Starts the SDK as MainActivity does and gives its worker thread time to start. */
    private static Activity startSdk() throws Exception {
        StatReporter.init();
        // A fixed half-second pause rather than a wait on a condition.
        Thread.sleep(500);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void reportedEventIsUploadedToStatsServer() throws Exception {
        Activity activity = startSdk();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("from", "catalog");
        // This calls report on the StatReporter in the core package, not on the one in this test's
        // package.
        com.tormevex.stat.core.StatReporter.report(activity, "novel-catalog-click", "ad42", extra);

        JSONObject log = awaitLog("novel-catalog-click");
        assertEquals("ad42", log.getString("value"));
        assertEquals("catalog", log.getString("from"));
        // The extra map's entries end up as top-level keys of the log JSON, beside value and date.
        assertTrue(log.getLong("date") > 0);
        // the caller's map is not changed by the SDK
        assertEquals(1, extra.size());
        // Reads the most recent request, whose appkey must be the app's package name.
        Map<String, String> upload = StatServer.requests().get(StatServer.requests().size() - 1);
        assertEquals(activity.getPackageName(), upload.get("appkey"));
    }

    @Test
    public void logsKeptWhileServerIsDownAreSentWithTheNextUpload() throws Exception {
        Activity activity = startSdk();
        // The server is restarted in finally, so it is back up for the rest of the test even if
        // report throws.
        StatServer.stop();
        try {
            StatReporter.report(activity, "while-down", "1", new HashMap<String, Object>());
            // Gives the SDK's worker a second to attempt the upload while nothing is listening.
            Thread.sleep(1000);
        } finally {
            StatServer.start();
        }
        // Sent through logEvent, so its name is looked for under "action" rather than "type"
        // below.
        StatReporter.logEvent(activity, "after-up", "2", new HashMap<String, Object>());

        awaitLog("while-down");
        boolean eventSent = false;
        // Waits up to 50 × 100 ms. The |= keeps the flag set once any pass has seen the event.
        for (int i = 0; i < 50 && !eventSent; i++) {
            for (String log : StatServer.logs()) {
                eventSent |= "after-up".equals(new JSONObject(log).optString("action"));
            }
            Thread.sleep(100);
        }
        assertTrue(eventSent);
    }
}
