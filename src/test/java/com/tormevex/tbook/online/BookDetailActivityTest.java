/*
 * Loads the ad-slot config from a local ContentServer, then opens BookDetailActivity for book 1044
 * through toBookDetailActivity with the static openListener cleared, so the started intent targets
 * this screen. The test waits for the chapter count, adds the book to the shelf and checks the
 * database, then caches the whole book. It finishes by waiting for the download button's done
 * label and the third chapter file on disk.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.tormevex.base.AdMgr;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The online module's own detail screen, which toBookDetailActivity opens when no open listener is
 * installed, with the ad-slot config (which shows the cache button) loaded as the splash does.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper until the condition holds, for at most about 15 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // Uses idle(), which runs only tasks already due and does not move the clock. The loop
        // makes up to 300 passes of 50 ms.
        boolean ok = done.call();
        for (int i = 0; i < 300 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    @Test
    public void cachesTheWholeBookWithProgressAndTogglesTheShelf() throws Exception {
        // A one-element flag array that the anonymous listener sets on success. onFail leaves it
        // false, so the wait below times out.
        final boolean[] slots = new boolean[1];
        AdMgr.getAdMgr().loadAdConfigsFromServer(new HttpModuleHandleListener() {
            public void onFail(Object key, String reason) {
            }

            public void onComplete(Object key, Object data) {
                slots[0] = true;
            }
        });
        await(() -> slots[0]);
        // Deletes chapter files 104401 to 104403 ("10440" + i), so caching has to write them anew.
        for (int i = 1; i <= 3; i++) {
            new File(BookDataMan.getBookPath("1044"), "10440" + i).delete();
        }
        // The installed static listener is saved, cleared for the start call, and put back right
        // after so other code keeps it.
        BookDetailActivity.BookDetailOpenListener installed = BookDetailActivity.openListener;
        BookDetailActivity.openListener = null;
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Book book = new Book();
        book.setId(1044L);
        // The Book passed along carries only its id.
        BookDetailActivity.toBookDetailActivity(list, 1044L, "银河档案馆", book);
        BookDetailActivity.openListener = installed;
        Intent intent = shadowOf(list).getNextStartedActivity();
        final BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        final TextView chapters = (TextView) activity.findViewById(R.id.chapterNumText);
        // The chapter count text appears once the detail has loaded from the server.
        await(() -> "3个章节".equals(chapters.getText().toString()));

        TextView save = (TextView) activity.findViewById(R.id.saveBtn);
        save.performClick();
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1044L));
        // After the click the save button's label switches to the remove-from-shelf text.
        assertEquals("从书架移除", save.getText().toString());

        final TextView download = (TextView) activity.findViewById(R.id.downloadBtn);
        // The cache button is visible only because the ad-slot config was loaded first.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        assertEquals("正在缓存，请稍等", ShadowToast.getTextOfLatestToast());
        await(() -> "已缓存".equals(download.getText().toString()));
        // The last of the three chapter files must be non-empty once the label reads done.
        assertTrue(new File(BookDataMan.getBookPath("1044"), "104403").length() > 0);
    }
}
