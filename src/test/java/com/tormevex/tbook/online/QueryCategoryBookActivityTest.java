/*
 * Opens one category's book list through ActivityNavigator and builds the started screen from that
 * intent. The test waits on the adapter count as clicks on the list footer ask for later pages.
 * The count grows to 8, then to 11, and a third request ends with a toast and no new rows. It then
 * taps a book from the second page and checks that the detail intent carries that book's id.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.minobex.novel.ActivityNavigator;
import com.tormevex.tbook.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The book list of one category as the home screen's category tab opens it (ActivityNavigator),
 * paging through the content server stand-in's 11 books of that category (8 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class QueryCategoryBookActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Runs the main looper until the condition holds, for at most about 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // One check comes first, then up to 200 rounds of 50 ms, about 10 s.
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    @Test
    public void categoryListPagesOnLoadMoreAndTapOpensDetail() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // "dushi" picks the category, and the last argument is the name the banner must show.
        ActivityNavigator.openCategoryBookActivity(home, "dushi", "都市");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final QueryCategoryBookActivity activity =
                Robolectric.buildActivity(QueryCategoryBookActivity.class, intent).setup().get();
        assertEquals("都市", ((TextView) activity.findViewById(R.id.bannerTitle)).getText().toString());

        // The first page holds 8 of the 11 books in this category.
        await(() -> activity.mAdapter.getCount() == 8);
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // the list's "查看更多" footer asks for the next page
        list.findViewById(R.id.elistview_footer_content).performClick();
        // 8 + 3 = 11: the second page holds only the remaining three.
        await(() -> activity.mAdapter.getCount() == 11);
        list.findViewById(R.id.elistview_footer_content).performClick();
        await(() -> "没有书籍啦".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third page adds no rows.
        assertEquals(11, activity.mAdapter.getCount());

        // Index 9 lies on the second page, so the tap checks a row that arrived through paging.
        String title = activity.mAdapter.getItem(9).getTitle();
        shadowOf(list).clickFirstItemContainingText(title);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.mAdapter.getItem(9).getId(), opened.getSerializableExtra("bookId"));
    }
}
