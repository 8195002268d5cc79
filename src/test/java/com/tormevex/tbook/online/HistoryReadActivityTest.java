/*
 * Seeds the reading history with one book through BookHSQLDataMan and opens HistoryReadActivity
 * through the intent BookForwardHelper starts. It checks that the adapter lists a date row and
 * then the book. Clear-all with its confirm dialog must then empty both the adapter and the table.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The reading history screen, opened through BookForwardHelper, over the local database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReadActivityTest {

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // Checks the condition once, then makes up to 200 passes of 50 ms sleep plus a main-looper
        // idle, about 10 s.
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    @Test
    public void readBookIsListedUnderTodayAndClearAllEmptiesTheList() throws Exception {
        Book book = new Book();
        book.setId(1005L);
        book.setTitle("长街灯火");
        book.setCategory("都市");
        // what the reader records when a book is opened, in a history with nothing else
        BookHSQLDataMan.getDbDataManager().deleteHistoryRead();
        BookHSQLDataMan.getDbDataManager().saveHistoryRead(book);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BookForwardHelper.toHistoryReadActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        final HistoryReadActivity activity =
                Robolectric.buildActivity(HistoryReadActivity.class, intent).setup().get();
        // Two rows: one date row and one book row.
        await(() -> activity.mAdapter.getCount() == 2);
        assertEquals(TimeUtil.getDate(System.currentTimeMillis()), activity.mAdapter.getItem(0).getTitle());
        // The date row is titled with today's date from TimeUtil.getDate and has a null id, which
        // sets it apart from book rows.
        assertNull(activity.mAdapter.getItem(0).getId());
        assertEquals("长街灯火", activity.mAdapter.getItem(1).getTitle());

        activity.findViewById(R.id.clearAll).performClick();
        // clearAll opens a confirm dialog, and swDialogOk confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.swDialogOk).performClick();
        // Checked with no wait, so the clear must happen during the click itself.
        assertEquals(0, activity.mAdapter.getCount());
        assertTrue(BookHSQLDataMan.getDbDataManager().listHistoryRead().isEmpty());
    }
}
