package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.stubserver.ContentServer;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The chapter catalogue as the detail screen's catalogue button opens it, with the book the
 * content server stand-in gives.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCatelogActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most about 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before the first sleep, so a condition that already holds costs
        // no wait.
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    /** Loads the book's detail from the server and opens its catalogue as the detail screen does. */
    private static BookCatelogActivity openCatalogue(long id) throws Exception {
        final BookData[] detail = new BookData[1];
        BookDataMan.getBookDataMan().pullBookByBookId(id, new HttpModuleHandleListener() {
            public void onFail(Object key, String reason) {
            }

            public void onComplete(Object key, Object data) {
                detail[0] = (BookData) data;
            }
        });
        await(() -> detail[0] != null);
        // A bare Activity plays the detail screen; toBookCatalogActivity only starts an intent,
        // which is taken back and used to build the catalogue.
        Activity detailScreen = Robolectric.buildActivity(Activity.class).setup().get();
        BookForwardHelper.toBookCatalogActivity(detailScreen, detail[0].getDatas());
        Intent intent = shadowOf(detailScreen).getNextStartedActivity();
        return Robolectric.buildActivity(BookCatelogActivity.class, intent).setup().get();
    }

    @Test
    public void tapOnAChapterOpensTheReaderThere() throws Exception {
        final BookCatelogActivity activity = openCatalogue(1003L);
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // The adapter has one row per chapter.
        assertEquals(activity.book.getChapters().size(), activity.mAdapter.getCount());
        // This is the third chapter, index 2, so the local book info must later record chapter
        // index 2.
        shadowOf(list).clickFirstItemContainingText(activity.book.getChapters().get(2).getName());

        // the reader opens once it has the book (from the cache or the server)
        final Intent[] reader = new Intent[1];
        // The intent is stored from inside the condition, because getNextStartedActivity hands
        // each intent out only once.
        await(() -> (reader[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TxtBookBrowserActivity.class.getName(), reader[0].getComponent().getClassName());
        await(() -> BookDataMan.getBookDataMan().getlocalBookInfo("1003").getChapterIndex() == 2);
    }

    @Test
    public void rowDownloadButtonCachesTheChapterAndHides() throws Exception {
        // the first chapter of book 1004 in the stand-in's data, not cached yet
        final File cached = new File(BookDataMan.getBookPath("1004"), "100401");
        // The file is deleted first so the row shows its download button; a file left by an
        // earlier run would hide it.
        cached.delete();
        final BookCatelogActivity activity = openCatalogue(1004L);
        assertEquals(100401L, (long) activity.book.getChapters().get(0).getChapter());
        final ListView list = (ListView) activity.findViewById(R.id.xListView);
        View button = list.getChildAt(0).findViewById(R.id.downloadBtn);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals("开始下载，请稍等", ShadowToast.getTextOfLatestToast());
        // A non-empty file means the chapter was written.
        await(() -> cached.length() > 0);
        // the screen redraws its rows every second
        await(() -> list.getChildAt(0).findViewById(R.id.downloadBtn).getVisibility() == View.GONE);
    }
}
