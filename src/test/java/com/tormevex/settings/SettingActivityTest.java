/*
 * Drives SettingActivity under Robolectric against a local ContentServer. It waits for the
 * AlertDialog raised on opening, checks the update text and the hidden exit button, then clicks
 * each row and reads the started intent back from the shadow activity. Cache clearing is checked
 * by seeding a book and chapter through BookDataMan and confirming the book's file is gone. The
 * about intent captured earlier is then fed to FeedActivity.
 */
package com.tormevex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.tormevex.base.UserConfig;
import com.tormevex.res.R;
import com.tormevex.tbook.online.data.BookDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings: the update dialog on opening, the rows that open the store, feedback and about, and
 * the cache clearing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any activity is built.
        ContentServer.start();
    }

    @Test
    public void opensWithTheUpdateDialogAndItsRowsOpenTheirScreens() throws Exception {
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The dialog arrives asynchronously. Each pass sleeps 20 ms and drains the main looper,
        // for at most 300 passes or about 6 s, and stops as soon as the latest dialog is an
        // AlertDialog. If none ever shows, the assert below fails.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("发现新版本1.1.0", ((TextView) act.findViewById(R.id.updateInfo)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.exitBtn).getVisibility());

        act.findViewById(R.id.marketBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read in
        // the order the clicks happened.
        assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());
        act.findViewById(R.id.feedbackBtn).performClick();
        assertEquals(FeedToMeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Called directly with a null View, which works only while toAbout does not use its
        // argument.
        act.toAbout(null);
        Intent about = shadowOf(act).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), about.getComponent().getClassName());
        // a book read before the tap is cached with its chapter; after it, nothing of it is left
        BookDataMan.getBookDataMan().putCacheBook("1001", "{}");
        // The chapter is keyed by the same book id "1001" and chapter number 1, so the clear must
        // remove both.
        BookDataMan.getBookDataMan().putCacheChapterContent("1001", 1L, "第一章");
        act.findViewById(R.id.clearCacheBtn).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(BookDataMan.isExistFile("1001"));

        // Built from the intent the about row started, so any extras it carries reach FeedActivity
        // as they would on a device.
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, about).setup().get();
        assertEquals(UserConfig.APP_NAME, ((TextView) feed.findViewById(R.id.appName)).getText().toString());
    }
}
