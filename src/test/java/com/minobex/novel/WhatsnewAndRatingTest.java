/*
 * Checks the two ways off the last what's-new page, its enter button and a leftward swipe, and the
 * rating dialog's two buttons with the stored answer that stops it being offered again. Each test
 * builds its own activity; the rating test uses a plain Activity as host and reads the dialog from
 * ShadowDialog.
 */
package com.minobex.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The what's-new pages and the rating dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsnewAndRatingTest {

    @Test
    public void enterButtonOnTheLastPageEntersTheApp() {
        Whatsnew act = Robolectric.buildActivity(Whatsnew.class).setup().get();
        // The pager has exactly one page per entry of PAGES.
        assertEquals(Whatsnew.PAGES.length, act.viewPager.getAdapter().getCount());
        act.viewPager.setCurrentItem(Whatsnew.PAGES.length - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After the jump without animation and an idle, the pager's last child is taken as the
        // last page's view.
        View last = act.viewPager.getChildAt(act.viewPager.getChildCount() - 1);
        last.findViewById(R.id.enterBtn).performClick();
        assertTrue(act.isFinishing());
        // The enter button finishes this screen, starts Tabhome and clears the what's-new flag, so
        // later starts skip these pages.
        assertEquals(Tabhome.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SystemDataMan.getSystemDataMan().isWhatsNew());
    }

    @Test
    public void leftwardSwipeOnTheLastPageEntersTheApp() {
        Whatsnew act = Robolectric.buildActivity(Whatsnew.class).setup().get();
        act.viewPager.setCurrentItem(Whatsnew.PAGES.length - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = act.viewPager.getChildAt(act.viewPager.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // A DOWN at x 300 alone changes nothing; a MOVE 10 ms later to x 200, 100 px leftward,
        // finishes the activity at once, before any UP.
        last.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        assertFalse(act.isFinishing());
        last.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertTrue(act.isFinishing());
    }

    @Test
    public void ratingButtons() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppMarketUtil.showMarketScoresDialog(host);
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        // The delay button closes the dialog but leaves canToMarketScores true, so it can still be
        // offered later.
        dialog.findViewById(R.id.delayBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SuperDataMan.canToMarketScores());

        AppMarketUtil.showMarketScoresDialog(host);
        dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        // The like button closes the dialog and opens the market details page for this app's own
        // package.
        dialog.findViewById(R.id.likeBtn).performClick();
        assertFalse(dialog.isShowing());
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), market.getDataString());
        // answered: the dialog is not offered again
        assertFalse(SuperDataMan.canToMarketScores());
        AppMarketUtil.showMarketScoresDialog(host);
        // The latest dialog is still the earlier one, which shows that no new dialog was built.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
