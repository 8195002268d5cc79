/*
 * Drives the book detail screen under Robolectric. Each test opens a detail activity through
 * openDetail. It then polls with await, which idles the main looper, until the server's reply has
 * filled the views. The tests check the shelf button toggling against the shelf database, the
 * chapter list handed to BookCatelogActivity, and the toast and finish for an unknown book.
 */
package com.minobex.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.tormevex.tbook.online.BookCatelogActivity;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The book detail screen as every list opens it: BookDetailActivity.toBookDetailActivity, routed
 * by the Application's open listener to NovelBookDetailActivity, against the content server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelBookDetailActivityTest {

    /**
     * Started once for the class; every test reads its books from it.
     */
    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // Checked once before any sleep, so a condition already true costs no wait.
        boolean ok = done.call();
        // 200 rounds of 50 ms give the limit of about 10 s. Each round idles the main looper so
        // callbacks posted by the reply run before the next check.
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    /** Opens the detail of a book known only by id and title, as a list row tap does. */
    static NovelBookDetailActivity openDetail(long id, String title) {
        // A bare Activity plays the list screen. The intent it starts is recorded and read back
        // through shadowOf.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Book book = new Book();
        book.setId(id);
        book.setTitle(title);
        BookDetailActivity.toBookDetailActivity(list, id, title, book);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails when the open listener did not route the start to NovelBookDetailActivity.
        assertEquals(NovelBookDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(NovelBookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheServersBookAndShelfButtonStoresAndRemovesIt() throws Exception {
        Book shelved = new Book();
        shelved.setId(1001L);
        // the shelf (a database kept for the whole test run) starts without this book
        BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(shelved);
        final NovelBookDetailActivity activity = openDetail(1001L, "青云剑冢");
        final TextView chapters = (TextView) activity.findViewById(R.id.chapterNumText);
        // This text is only set once the server's book has arrived, so it marks the end of
        // loading.
        await(() -> "5个章节".equals(chapters.getText().toString()));
        assertEquals("作者：青柠", ((TextView) activity.findViewById(R.id.authorText)).getText().toString());
        assertEquals("最新 第五章 迷局", ((TextView) activity.findViewById(R.id.lastChapterText)).getText().toString());
        // six related books: both grid rows, titles included, fit in the grid
        final GridView related = (GridView) activity.findViewById(R.id.relevantBookList);
        await(() -> related.getChildCount() == 6);
        // The sixth child's bottom lying within the grid's height shows the second row is not cut
        // off.
        assertTrue(related.getChildAt(5).getBottom() <= related.getHeight());
        // a first-row related book with a two-line title (最后的领航员) ends above the second row
        final GridView stars = (GridView) openDetail(1034L, "群星回响").findViewById(R.id.relevantBookList);
        await(() -> stars.getChildCount() == 6);
        assertEquals(2, ((TextView) stars.getChildAt(2).findViewById(R.id.title)).getLineCount());
        // With six books in two rows, child 2 is in the first row and child 4 in the second, so
        // this checks that the taller title does not overlap the row below.
        assertTrue(stars.getChildAt(2).getBottom() <= stars.getChildAt(4).getTop());

        TextView save = (TextView) activity.findViewById(R.id.saveBtn);
        assertEquals("加入书架", save.getText().toString());
        // The first tap stores the book, flips the label and shows a toast. The second tap removes
        // it and restores the label.
        save.performClick();
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1001L));
        assertEquals("从书架移除", save.getText().toString());
        assertEquals("已添加到书架", ShadowToast.getTextOfLatestToast());
        save.performClick();
        assertFalse(BookHSQLDataMan.getDbDataManager().isExistBook(1001L));
        assertEquals("加入书架", save.getText().toString());
    }

    @Test
    public void catalogueButtonOpensTheLoadedBooksChapterList() throws Exception {
        final NovelBookDetailActivity activity = openDetail(1002L, "万古星河诀");
        final TextView chapters = (TextView) activity.findViewById(R.id.chapterNumText);
        await(() -> "3个章节".equals(chapters.getText().toString()));
        activity.findViewById(R.id.catalogBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookCatelogActivity.class.getName(), intent.getComponent().getClassName());
        // The Book sent under the "book" extra carries the chapter list the detail loaded, three
        // for this id.
        assertEquals(3, ((Book) intent.getSerializableExtra("book")).getChapters().size());
    }

    @Test
    public void bookTheServerNoLongerHasToastsAndCloses() throws Exception {
        final NovelBookDetailActivity activity = openDetail(99999L, "下架的书");
        // No title or chapter text appears here. The screen finishing on its own is the only
        // signal.
        await(() -> activity.isFinishing());
        assertEquals("此本书已下架", ShadowToast.getTextOfLatestToast());
    }
}
