/*
 * Robolectric tests of FeedToMeActivity's send button against a local ContentServer: empty input,
 * a sent text, and a stopped server. Each test builds the activity, fills the fields it needs,
 * clicks send and then pumps the main looper until the activity finishes or the failure toast
 * shows. The posts the server recorded under "FeedBackHandler" are counted or read to check what
 * was sent.
 */
package com.tormevex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.example.stubserver.ContentServer;
import com.tormevex.res.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Feedback: an empty text is refused with a toast; a text goes to the server, thanks and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedToMeActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the offline test stops it and starts it again.
        ContentServer.start();
    }

    @Test
    public void emptyTextToastsAndSendsNothing() {
        // Counted before the click because the server keeps posts from earlier tests in the class.
        int before = ContentServer.posts("FeedBackHandler").size();
        FeedToMeActivity act = Robolectric.buildActivity(FeedToMeActivity.class).setup().get();
        // Both fields are left empty, so the send is refused before any request.
        act.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ContentServer.posts("FeedBackHandler").size());
        assertFalse(act.isFinishing());
    }

    @Test
    public void textIsPostedThenThanksAndCloses() throws Exception {
        FeedToMeActivity act = Robolectric.buildActivity(FeedToMeActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.fankuiEditText)).setText("书架希望能排序");
        ((EditText) act.findViewById(R.id.contactText)).setText("qq 12345");
        act.findViewById(R.id.sendBtn).performClick();
        // Up to 300 rounds of a 20 ms sleep and a looper idle, about six seconds; the post runs
        // off the main thread, and its toast and finish arrive through the looper.
        for (int i = 0; i < 300 && !act.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(act.isFinishing());
        assertEquals("感谢反馈!", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> posts = ContentServer.posts("FeedBackHandler");
        // The content is the fixed prefix, one dash, the feedback text, two dashes, then the
        // contact text; the last post is read because earlier tests may have added others.
        assertEquals("免费小说-书架希望能排序--qq 12345", posts.get(posts.size() - 1).get("content"));
    }

    @Test
    public void unreachableServerToastsAFailure() throws Exception {
        FeedToMeActivity act = Robolectric.buildActivity(FeedToMeActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.fankuiEditText)).setText("离线时的反馈");
        // Stopped after the activity is built so only the send fails; the finally block restarts
        // it so later tests still find the server even if this one throws.
        ContentServer.stop();
        try {
            act.findViewById(R.id.sendBtn).performClick();
            // Polls for the failure toast instead of for finishing, since a failed send leaves the
            // activity open.
            for (int i = 0; i < 300 && !"发送失败!".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            ContentServer.start();
        }
        assertEquals("发送失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
