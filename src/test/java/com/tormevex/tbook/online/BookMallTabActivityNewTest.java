/*
 * Runs BookMallTabActivityNew under Robolectric with native graphics on a fixed 360x640dp xhdpi
 * screen, against the stub content server started once for the class. topPage polls the fragment
 * manager until a BookTopFragment of the requested type has a view and more than one list row, so
 * every test reads rows only after mall data has arrived. List rows are Books items: after the
 * banner header come section headers with no books, then rows of books. The tests cover the banner
 * and rows with a book tap, rebuilding the screen, a null refresh, the top-page buttons, a cached
 * mall shown with no network, and the category grid.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tormevex.base.ETMan;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The mall as the manifest opens it: the boys' and girls' top pages from the content server's mall
 * data, a book tap, the best/latest buttons, and the category grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMallTabActivityNewTest {

    @BeforeClass
    public static void startServer() {
        MallTestSupport.startServer();
    }

    private static BookMallTabActivityNew open() {
        return Robolectric.buildActivity(BookMallTabActivityNew.class).setup().get();
    }

    /** The top page of the given type once it has rows. */
    private static BookTopFragment topPage(final BookMallTabActivityNew activity, final String type) throws Exception {
        // A one-slot array lets the anonymous Callable hand back the page; when several fragments
        // match, the last one seen wins.
        final BookTopFragment[] page = new BookTopFragment[1];
        MallTestSupport.waitFor("the " + type + " page has rows", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    // More than one row is required because row 0 is the banner header.
                    if (f instanceof BookTopFragment && type.equals(((BookTopFragment) f).type)
                            && f.getView() != null && list(f).getAdapter().getCount() > 1) {
                        page[0] = (BookTopFragment) f;
                    }
                }
                return page[0] != null;
            }
        });
        return page[0];
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(ResourceIds.Id.topicList);
    }

    /** The first row of the list (header view skipped) holding books, and its adapter index. */
    private static int firstBookRow(ListAdapter adapter) {
        // Non-Books rows such as the banner are skipped by the instanceof check, and so are
        // headers with no books; -1 means no book row.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof Books && ((Books) row).getBooks().size() > 0) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void topPageShowsBannerAndRows_bookTapOpensDetail() throws Exception {
        BookMallTabActivityNew activity = open();
        BookTopFragment page = topPage(activity, "nansheng");

        // Four banner pages and four banner entries, both from the stub server's mall data.
        assertEquals("the banner holds the mall's first section", 4, page.viewPagerAdapter.getCount());
        assertEquals(4, page.viewPageDatas.size());
        ListAdapter adapter = list(page).getAdapter();
        // Row 1, right after the banner, is a section header: it has a showType and no books.
        Books header = (Books) adapter.getItem(1);
        assertNotNull("a section header follows the banner", header.getShowType());
        assertEquals(0, header.getBooks().size());
        int row = firstBookRow(adapter);
        assertEquals("book rows follow their header", 2, row);

        Book first = ((Books) adapter.getItem(row)).getBooks().get(0);
        View rowView = adapter.getView(row, null, list(page));
        // p1 is the first book slot of a row; tapping it opens the detail screen with that book as
        // the book extra.
        rowView.findViewById(ResourceIds.Id.p1).performClick();
        Intent intent = MallTestSupport.nextStarted();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("BookDetailActivity"));
        assertEquals(first.getId(), ((Book) intent.getSerializableExtra("book")).getId());

        // The decor view is drawn into an ARGB bitmap of its own size, fixed by the qualifiers,
        // and saved as target/mall-top.png; native graphics mode makes the drawing real.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/mall-top.png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }

    @Test
    public void mallIsRebuiltWithItsTopPage() throws Exception {
        ActivityController<BookMallTabActivityNew> controller = Robolectric.buildActivity(BookMallTabActivityNew.class).setup();
        // The page is filled before recreation; afterwards both the nansheng and nvsheng pages
        // must fill again.
        topPage(controller.get(), "nansheng");
        // the system restores the top page through its no-argument constructor
        controller.recreate();
        topPage(controller.get(), "nansheng");
        topPage(controller.get(), "nvsheng");
    }

    @Test
    public void nullListEmptiesTheShownRows() throws Exception {
        BookTopFragment page = topPage(open(), "nansheng");
        // A null list clears every row but the banner header, leaving a count of 1.
        page.refreshData(null);
        assertEquals("only the banner header is left", 1, list(page).getCount());
    }

    @Test
    public void bestLatestAndSearchButtons() throws Exception {
        BookMallTabActivityNew activity = open();
        // webTab switches to the nvsheng page; earlier launches are cleared so nextStarted returns
        // the buttons' launches.
        activity.findViewById(ResourceIds.Id.webTab).performClick();
        BookTopFragment girls = topPage(activity, "nvsheng");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        girls.getView().findViewById(ResourceIds.Id.leftBtn).performClick();
        Intent best = MallTestSupport.nextStarted();
        // The package part is stripped from the short class name, leaving only the simple name to
        // compare.
        assertEquals("QuerySpecialTypeBookActivity", best.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("girlbest", best.getStringExtra("type"));
        girls.getView().findViewById(ResourceIds.Id.rightBtn).performClick();
        assertEquals("girllastest", MallTestSupport.nextStarted().getStringExtra("type"));
        activity.findViewById(ResourceIds.Id.queryBtn).performClick();
        assertEquals(QueryBookActivity.class.getName(), MallTestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void cachedMallOffline_categoryWithoutBooksStaysAHeader() throws Exception {
        // The mall has three sections: one with an empty type and one book, xuanhuan with none,
        // dushi with one book; it is cached under nansheng and the network is removed, so the page
        // must be built from this cache.
        BookMall mall = ETMan.getMananger().getGson().fromJson("{\"datas\":["
                + "{\"type\":\"\",\"showType\":\"精品推荐\",\"bookIds\":[{\"id\":1001,\"title\":\"甲\"}]},"
                + "{\"type\":\"xuanhuan\",\"showType\":\"玄幻\",\"bookIds\":[]},"
                + "{\"type\":\"dushi\",\"showType\":\"都市\",\"bookIds\":[{\"id\":1002,\"title\":\"乙\"}]}]}", BookMall.class);
        BookDataMan.getBookDataMan().putCacheBookMall("nansheng", mall);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        BookTopFragment page = topPage(open(), "nansheng");
        ListAdapter adapter = list(page).getAdapter();
        assertEquals("banner view, two headers, one book row", 4, adapter.getCount());
        Books empty = (Books) adapter.getItem(1);
        assertEquals("玄幻", empty.getShowType());
        assertEquals("no blank books in a header", 0, empty.getBooks().size());
        // Row 3 holds dushi's single book, padded to three entries.
        assertEquals("one book padded to a row of three", 3, ((Books) adapter.getItem(3)).getBooks().size());
    }

    @Test
    public void categoryGridOpensACategoryList() throws Exception {
        final BookMallTabActivityNew activity = open();
        // tab3 opens the category page; the wait lasts until a BookCategoryFragment's grid has
        // more than four items.
        activity.findViewById(ResourceIds.Id.tab3).performClick();
        final GridView[] grid = new GridView[1];
        MallTestSupport.waitFor("the category grid is filled", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof BookCategoryFragment && f.getView() != null) {
                        grid[0] = (GridView) f.getView().findViewById(ResourceIds.Id.topicList);
                    }
                }
                return grid[0] != null && grid[0].getAdapter().getCount() > 4;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Item 0's view comes from the adapter; tapping its title opens the xuanhuan category list
        // with a non-empty showType.
        View head = grid[0].getAdapter().getView(0, null, grid[0]);
        head.findViewById(ResourceIds.Id.title).performClick();
        Intent intent = MallTestSupport.nextStarted();
        assertEquals(QueryCategoryBookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("xuanhuan", intent.getStringExtra("type"));
        assertFalse(intent.getStringExtra("showType").isEmpty());
    }
}
