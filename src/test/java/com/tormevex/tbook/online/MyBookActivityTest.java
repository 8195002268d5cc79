/*
 * Checks two favourites grid screens against the shelf database and the last-index cache. Before
 * each test, favourite() leaves the shelf holding only book 1003. The MyBookActivity test also
 * caches an index list with book 1005 before it builds the screen. Both tests read the grid's
 * adapter, then tap a cell through tapOpensDetail, which waits for the next started screen and
 * checks that it is the detail screen carrying the tapped book.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.tormevex.tbook.online.rtxtbook.YuwenMyBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites grids opened from the manifest: MyBookActivity (cached index books and
 * favourites) and YuwenMyBookActivity; a tap opens the book's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookActivityTest {

    /**
     * Only the id and title are set, because the tests compare only the grid titles and the book
     * id in the detail intent.
     */
    private static Book book(long id, String title) {
        Book b = new Book();
        b.setId(id);
        b.setTitle(title);
        return b;
    }

    @Before
    public void favourite() {
        // The shelf database outlives a test class: start from this one favourite alone.
        for (Book b : BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook()) {
            // Every listed favourite is deleted, not only 1003, so the grid counts below see
            // exactly the one book saved next.
            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(b);
        }
        BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(1003L, "收藏之书"));
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(ResourceIds.Id.topicList);
    }

    private static void tapOpensDetail(GridView grid, int position, long id) throws Exception {
        // No cell view is passed, and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        // nextStarted keeps idling the main looper, so the check still holds when the screen
        // starts the detail only after a later answer.
        Intent intent = MallTestSupport.nextStarted();
        assertTrue(intent.getComponent().getClassName().endsWith("BookDetailActivity"));
        // The detail screen gets the whole Book under "book", and comparing ids proves the tapped
        // cell's book was the one sent.
        assertEquals(Long.valueOf(id), ((Book) intent.getSerializableExtra("book")).getId());
    }

    @Test
    public void myBookShowsCachedIndexAndFavourites_tapOpensDetail() throws Exception {
        List<Book> cached = new ArrayList<Book>();
        cached.add(book(1005L, "索引之书"));
        BooksList index = new BooksList();
        index.setDatas(cached);
        BookDataMan.getBookDataMan().putCacheLastIndexBook(index);

        GridView grid = grid(Robolectric.buildActivity(MyBookActivity.class).setup().get());
        // The index book comes first and the favourite second, so tapping position 1 must open
        // 1003.
        assertEquals("the cached index book stays beside the favourite", 2, grid.getAdapter().getCount());
        assertEquals("索引之书", ((Book) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("收藏之书", ((Book) grid.getAdapter().getItem(1)).getTitle());
        tapOpensDetail(grid, 1, 1003L);
    }

    @Test
    public void yuwenShelfTapOpensDetail() throws Exception {
        GridView grid = grid(Robolectric.buildActivity(YuwenMyBookActivity.class).setup().get());
        // Only the favourite saved in favourite() is counted on this grid.
        assertEquals(1, grid.getAdapter().getCount());
        tapOpensDetail(grid, 0, 1003L);
    }
}
