/*
 * Hosts each rtxtbook list fragment through MallTestSupport.host against the test server and
 * drives its ListView. tapFirstBook waits until the list has rows, taps the first Book row that
 * has an id, and checks that the started intent carries that same book. The ranking test then
 * checks that the first data row is the "总榜" section row. The discovery test counts the requests
 * to the random-book handler before and after its refresh button is clicked.
 */
package com.tormevex.tbook.online.rtxtbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.stubserver.ContentServer;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.MallTestSupport;
import com.tormevex.tbook.online.data.Book;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The rtxtbook lists, which no screen of the tree hosts, shown in a plain host: the ranking list
 * with its section rows, and the discovery list with its refresh button.
 */
@RunWith(RobolectricTestRunner.class)
public class RTxtBookFragmentsTest {

    @BeforeClass
    public static void startServer() {
        MallTestSupport.startServer();
    }

    private static ListView listOf(android.support.v4.app.Fragment f) {
        // Both fragments keep their list under the same view id.
        return (ListView) f.getView().findViewById(ResourceIds.Id.xListView);
    }

    private static Intent tapFirstBook(final ListView list) throws Exception {
        MallTestSupport.waitFor("the list has books", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 2;
            }
        });
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Section rows are Book items with a null id, so the loop skips them and taps the
            // first real book, passing i as both position and id.
            if (row instanceof Book && ((Book) row).getId() != null) {
                list.performItemClick(null, i, i);
                Intent intent = MallTestSupport.nextStarted();
                assertEquals(((Book) row).getId(), ((Book) intent.getSerializableExtra("book")).getId());
                return intent;
            }
        }
        // Reached only when every row is a section row or not a Book at all.
        throw new AssertionError("no book row");
    }

    @Test
    public void topListShowsSectionsAndOpensDetail() throws Exception {
        RTxtBookTopFragment top = new RTxtBookTopFragment();
        MallTestSupport.host(top);
        ListView list = listOf(top);
        Intent intent = tapFirstBook(list);
        assertTrue(intent.getComponent().getClassName().endsWith("BookDetailActivity"));
        // Indices from getItem include the header views, so the first data row is at
        // getHeaderViewsCount().
        Book section = (Book) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertNull("the list starts with a section row", section.getId());
        assertEquals("总榜", section.getTitle());
    }

    @Test
    public void discoveryRefreshButtonAsksForNewBooks() throws Exception {
        RTxtBookDiscoveryFragment discovery = new RTxtBookDiscoveryFragment();
        MallTestSupport.host(discovery);
        tapFirstBook(listOf(discovery));
        // The count is taken after the first load has been tapped through, so the wait below
        // passes only on a request sent by the refresh. It is final so the Callable can read it.
        final int asked = ContentServer.posts("BJDuShuTxtRandomBookHandler").size();
        discovery.getView().findViewById(ResourceIds.Id.bookMallBtn).performClick();
        MallTestSupport.waitFor("the refresh asked the server again", new Callable<Boolean>() {
            public Boolean call() {
                return ContentServer.posts("BJDuShuTxtRandomBookHandler").size() > asked;
            }
        });
    }
}
