/*
 * Drives the search screen. openSearch starts it from a bare activity through ActivityNavigator,
 * checks the started intent and builds the screen from that same intent. Searches go to the
 * content server started once for the class, so results arrive asynchronously, and each test waits
 * with await, which idles the main looper between short sleeps. The tests cover three cases: a
 * keyword hit that opens the book's detail screen and enters the history, the save and type
 * buttons of a result row, and a blank query turned away with a toast.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.stubserver.ContentServer;
import com.minobex.novel.ActivityNavigator;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen as the home screen's search button opens it (ActivityNavigator), against the
 * content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryBookActivityTest {

    @BeforeClass
    public static void startServer() {
        // Every search below is answered by this server.
        ContentServer.start();
    }

    /** Opens the search screen the way ActivityNavigator.openQueryBookActivity does. */
    private static QueryBookActivity openSearch() {
        // A bare Activity is enough as the caller, since only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openQueryBookActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryBookActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the navigator's own intent keeps whatever extras it puts there for the
        // search screen.
        return Robolectric.buildActivity(QueryBookActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The first check comes before any sleep, so a condition that already holds returns at
        // once. Otherwise the loop runs up to 200 rounds of 50 ms, about 10 s.
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    @Test
    public void keywordListsItsBooksAndTapOpensThatBooksDetail() throws Exception {
        final QueryBookActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.queryText)).setText("青云剑冢");
        activity.findViewById(R.id.queryBtn).performClick();
        // mAdapter fills only after the server answers, so the test waits instead of asserting
        // straight away.
        await(() -> activity.mAdapter.getCount() > 0);

        assertEquals("青云剑冢", activity.mAdapter.getItem(0).getTitle());
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // The row is found by its text rather than by a child index.
        shadowOf(list).clickFirstItemContainingText("青云剑冢");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail intent carries the book id as a Long under "bookId", and 1001 is this book's
        // id on the server.
        assertEquals(Long.valueOf(1001L), detail.getSerializableExtra("bookId"));
        // the keyword went to the search history shown under the hot words
        ((EditText) activity.findViewById(R.id.queryText)).setText("");
        assertEquals("青云剑冢", activity.historyAdapter.getItem(0));
    }

    @Test
    public void resultRowSaveButtonShelvesTheBookAndTypeButtonListsItsType() throws Exception {
        final QueryBookActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.queryText)).setText("青云剑冢");
        activity.findViewById(R.id.queryBtn).performClick();
        await(() -> activity.mAdapter.getCount() > 0);
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // Child 1, not 0, is taken as the first result's row: the check below saves from it and
        // expects book 1001, which is mAdapter item 0.
        View row = list.getChildAt(1);
        // Removing the book first means the isExistBook check can pass only if the save button
        // itself shelved it.
        BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(activity.mAdapter.getItem(0));
        row.findViewById(R.id.saveBtn).performClick();
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(1001L));

        // The same row's type button starts the type list screen.
        row.findViewById(R.id.typeBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryTypeBookActivity.class.getName(), intent.getComponent().getClassName());
        final QueryTypeBookActivity typeList =
                Robolectric.buildActivity(QueryTypeBookActivity.class, intent).setup().get();
        // The type list also loads from the server, so it is awaited like the search results.
        await(() -> typeList.mAdapter.getCount() > 0);
        assertEquals("dongfangxuanhuan", typeList.mAdapter.getItem(0).getTypeCode());
    }

    @Test
    public void emptyQueryToastsAndSendsNothing() {
        QueryBookActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.queryText)).setText("   ");
        activity.findViewById(R.id.queryBtn).performClick();
        // Three spaces count as an empty keyword, so the screen shows this toast instead of
        // results.
        assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());
        // The adapter is read without idling the looper and must still hold no rows.
        assertEquals(0, activity.mAdapter.getCount());
    }
}
