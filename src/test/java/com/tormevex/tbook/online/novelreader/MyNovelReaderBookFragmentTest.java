/*
 * Drives the home screen's shelf tab end to end against MallTestSupport's server, which is started
 * once for the class. The single test first puts two books on the shelf: a text file registered
 * with LocalBookMgr, and a book saved through the detail screen's shelf button. It then opens
 * Tabhome, waits until its MyBookFragment has a view and its grid has filled, and looks up the
 * rows. Finally it renders the window to target/shelf.png, taps two rows to check which reader
 * activity each one starts, and long-presses the saved book to remove it through the first choice
 * of the dialog.
 */
package com.tormevex.tbook.online.novelreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.minobex.novel.Tabhome;
import com.minobex.novel.tools.MyBookFragment;
import com.tormevex.res.R;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.LoadLocalBookActivityTest;
import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBookMgr;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.MallTestSupport;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The home screen's shelf tab (tools.MyBookFragment, the novelreader shelf) opened in Tabhome: a book saved from its
 * detail screen, a local book and the first run's default books; a tap opens the matching reader,
 * a long press removes the book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyNovelReaderBookFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the server is up before any screen in this class is built.
        MallTestSupport.startServer();
    }

    /** Opens the detail screen the way a list does, and taps its shelf button. */
    private static void saveFromDetail(Activity from, long id) throws Exception {
        Book book = new Book();
        book.setId(id);
        book.setTitle("书" + id);
        BookDetailActivity.toBookDetailActivity(from, id, book.getTitle(), book);
        // toBookDetailActivity only queues an intent. nextStarted takes that intent off the queue,
        // so Robolectric can build the activity class it names with the same extras.
        Intent intent = MallTestSupport.nextStarted();
        final Activity detail = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The click waits until the button is both found and shown. waitFor polls the condition
        // until it holds.
        MallTestSupport.waitFor("the detail screen shows its shelf button", new Callable<Boolean>() {
            public Boolean call() {
                View save = detail.findViewById(ResourceIds.Id.saveBtn);
                return save != null && save.isShown();
            }
        });
        // This click is what stores the book; the test then checks BookHSQLDataMan for its id.
        detail.findViewById(ResourceIds.Id.saveBtn).performClick();
    }

    /**
     * Scans the grid in order by title and returns the first match, or null. Every adapter item is
     * cast to NovelBook, so an item of any other type throws ClassCastException.
     */
    private static NovelBook find(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            NovelBook b = (NovelBook) grid.getAdapter().getItem(i);
            if (title.equals(b.getTitle())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Same scan as find, but returns the adapter position of the first match, or -1 when no row
     * has that title.
     */
    private static int position(GridView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((NovelBook) grid.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shelfListsSavedLocalAndDefaultBooks_tapOpensReader_longPressRemoves() throws Exception {
        // The local book is written as UTF-8 text with CRLF line ends under external storage's
        // Books folder. The shelf lists it by its file name without the extension: "山居笔记.txt" is
        // found as "山居笔记".
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        dir.mkdirs();
        File txt = new File(dir, "山居笔记.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write("第一章 山居\r\n山中无甲子，寒尽不知年。\r\n".getBytes("UTF-8"));
        out.close();
        LocalBookMgr.getLocalBookMgr().saveLocalBook(txt.getAbsolutePath());
        // A bare FragmentActivity only acts as the caller for saveFromDetail; the shelf itself is
        // opened later in Tabhome.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        saveFromDetail(home, 1040L);
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1040L));

        final FragmentActivity host = Robolectric.buildActivity(Tabhome.class).setup().get();
        // A one-element array lets the anonymous Callable hand the found fragment out, because the
        // Callable can only capture final locals.
        final MyBookFragment[] tab = new MyBookFragment[1];
        MallTestSupport.waitFor("home shows the shelf tab", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                    // A fragment counts only once its view exists, because the grid is looked up
                    // in that view. If several fragments match, the last one wins.
                    if (f instanceof MyBookFragment && f.getView() != null) {
                        tab[0] = (MyBookFragment) f;
                    }
                }
                return tab[0] != null;
            }
        });
        MyBookFragment shelf = tab[0];
        final GridView grid = (GridView) shelf.getView().findViewById(ResourceIds.Id.topicList);
        // The count alone does not show which rows are present, so the saved book, the local book
        // and a default book are each looked up below.
        MallTestSupport.waitFor("the first run puts the default books on the shelf", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() >= 5;
            }
        });
        NovelBook saved = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            NovelBook b = (NovelBook) grid.getAdapter().getItem(i);
            // The saved book is matched by id, not title, and must be an online row. Calling
            // equals on Long.valueOf avoids a NullPointerException when a row's book id is null.
            if (b.isOnline() && Long.valueOf(1040L).equals(b.getBook().getId())) {
                saved = b;
            }
        }
        assertNotNull("the saved book is on the shelf", saved);
        NovelBook local = find(grid, "山居笔记");
        assertNotNull("the local book is on the shelf", local);
        assertTrue(local.isLocal());
        assertTrue("the first run saved the default books", BookHSQLDataMan.getDbDataManager().isExistBook(1002L));

        View root = host.getWindow().getDecorView();
        // Draws the whole window into a bitmap the size of the decor view; NATIVE graphics mode is
        // what gives real pixels. FileOutputStream throws if the target folder does not exist. PNG
        // is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File("target/shelf.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();

        // Empties the started-activity queue, so each nextStarted below returns the activity
        // started by that tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int p = position(grid, "山居笔记");
        // The position is passed both as position and as id. A local row must start the local text
        // browser, and an online row the online one.
        grid.performItemClick(null, p, p);
        assertEquals("com.tormevex.tbook.local.browser.TxtLocalBookBrowserActivity",
                MallTestSupport.nextStarted().getComponent().getClassName());
        // p now holds the saved book's position, and the long press below reuses it.
        p = position(grid, saved.getTitle());
        grid.performItemClick(null, p, p);
        assertEquals("com.tormevex.tbook.online.TxtBookBrowserActivity",
                MallTestSupport.nextStarted().getComponent().getClassName());

        int before = grid.getAdapter().getCount();
        // The listener is called directly with a null view. The dialog it opens is taken as the
        // latest one, and its first choice must drop the book from both the database and the grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, p);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.swDialogList);
        choices.performItemClick(null, 0, 0);
        assertFalse("a long press removes the book", BookHSQLDataMan.getDbDataManager().isExistBook(1040L));
        assertEquals(before - 1, grid.getAdapter().getCount());
        assertEquals(-1, position(grid, saved.getTitle()));
        // Removing the online book must leave the local book list non-empty.
        assertTrue(HSQLDataMan.getDbDataManager().listLocalBooks().size() > 0);
        // Cleanup, so the local book does not carry over into other tests.
        LoadLocalBookActivityTest.removeBook(txt);
    }
}
