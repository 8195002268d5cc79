/*
 * Robolectric tests that call TataDataMan's list methods against a local ContentServer and check
 * the parsed TataActicle lists and the daily cache. Results arrive through an
 * HttpModuleHandleListener that puts the output, or a "failed: " message, into the result field;
 * await() pumps the main looper and sleeps until that field is set. The category test then reads
 * the same list back with loadDailyCacheByCategory, so it relies on the first call having written
 * the cache.
 */
package com.tormevex.ebase.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.stubserver.ContentServer;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.ebase.data.TataActicle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * TataDataMan's list calls get the listen lists of the content stand-in and cache them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TataDataManTest {
    /**
     * Set only by the listener; null means no callback yet, and a failure becomes a String, so the
     * later list or map cast throws instead of returning data.
     */
    private Object result;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test, so every request in this class reaches a
        // running server.
        ContentServer.start();
    }

    @Before
    public void setUp() {
        // Runs before each test so TataDataMan has the application config before any request is
        // made.
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
    }

    private HttpModuleHandleListener listener() {
        return new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object input, Object output) {
                result = output;
            }

            @Override
            public void onFail(Object input, String explain) {
                // Setting a non-null value on failure also ends await's loop at once instead of
                // waiting out the full timeout.
                result = "failed: " + explain;
            }
        };
    }

    /**
     * Each round idles the main looper so callbacks posted from the request thread are delivered,
     * then sleeps 50 ms; 200 rounds give about ten seconds before assertNotNull fails.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(result);
        return result;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryListGivesThatCategoryNewestFirstAndCachesIt() throws Exception {
        TataDataMan.getDataMan().listKouyuIndexByCategory("kouyu", listener());
        List<TataActicle> list = (List<TataActicle>) await();
        assertEquals(3, list.size());
        for (TataActicle a : list) {
            assertEquals("口语", a.getTypeName());
        }
        assertEquals("电话里的礼貌用语", list.get(0).getTitle());
        // Newest first means row 0's createTime is strictly greater than row 1's.
        assertTrue(list.get(0).getCreateTime() > list.get(1).getCreateTime());
        assertEquals(2003L, list.get(0).getId());
        // Read directly from the cache with no listener, so the earlier call must have stored all
        // three rows in the same order; comparing the last title checks order as well as size.
        List<TataActicle> cached = TataDataMan.getDataMan().loadDailyCacheByCategory("kouyu");
        assertEquals(3, cached.size());
        assertEquals(list.get(2).getTitle(), cached.get(2).getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topListGivesHotsAndTops() throws Exception {
        TataDataMan.getDataMan().listTopListen(listener());
        // listTopListen delivers a map instead of a list, with the two lists under the keys "hots"
        // and "tops".
        Map<String, Object> map = (Map<String, Object>) await();
        List<TataActicle> hots = (List<TataActicle>) map.get("hots");
        List<TataActicle> tops = (List<TataActicle>) map.get("tops");
        assertEquals(hots.size(), tops.size());
        assertTrue(hots.size() > 3);
        assertEquals("慢一点也没关系", hots.get(0).getTitle());
        assertEquals("山中的来信", tops.get(0).getTitle());
    }
}
