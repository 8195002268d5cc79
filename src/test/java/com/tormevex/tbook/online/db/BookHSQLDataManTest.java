/*
 * Saves, lists and deletes shelf books through BookHSQLDataMan, including a second save of the
 * same book. The database outlives a single test, so the test first deletes its own two books and
 * measures every count against the size it reads then.
 */
package com.tormevex.tbook.online.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shelf (favorite_book) in SQLite, as the shelf and detail screens use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookHSQLDataManTest {

    @Before
    public void initApp() {
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
    }

    private static Book book(long id, String title) {
        // Built with the app's Gson so fields are filled as parsed data fills them, and chapterNum
        // 4 checks that a field besides the title survives storage.
        return ETMan.getMananger().getGson().fromJson(
                "{\"id\":" + id + ",\"title\":\"" + title + "\",\"chapterNum\":4}", Book.class);
    }

    private static Book find(List<Book> books, Long id) {
        for (Book b : books) {
            if (id.equals(b.getId())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void shelfIsSavedReadBackAndRemoved() {
        BookHSQLDataMan db = BookHSQLDataMan.getDbDataManager();
        // Deleting first makes the starting count independent of earlier runs.
        db.deleteFavoriteBook(book(1001, "青云剑冢"));
        db.deleteFavoriteBook(book(1013, "城南旧事新篇"));
        int before = db.listFavoriteSimpleBook().size();
        db.saveFavoriteBook(book(1001, "青云剑冢"));
        db.saveFavoriteBook(book(1013, "城南旧事新篇"));
        // Saving 1001 again must not add a row: the count below rises by 2, not 3.
        db.saveFavoriteBook(book(1001, "青云剑冢"));

        List<Book> shelf = db.listFavoriteSimpleBook();
        assertEquals(before + 2, shelf.size());
        assertTrue(db.isExistBook(1013));
        Book saved = find(shelf, 1001L);
        assertEquals("青云剑冢", saved.getTitle());
        assertEquals(Integer.valueOf(4), saved.getChapterNum());

        // A freshly built copy with the same id removes the saved row.
        db.deleteFavoriteBook(book(1001, "青云剑冢"));
        shelf = db.listFavoriteSimpleBook();
        assertEquals(before + 1, shelf.size());
        assertEquals(null, find(shelf, 1001L));
        assertEquals("城南旧事新篇", find(shelf, 1013L).getTitle());
        // isExistBook reflects the deletion as well.
        assertFalse(db.isExistBook(1001));
    }
}
