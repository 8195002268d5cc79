/*
 * Runs BookMallActivity and BookMallTabActivity under Robolectric against a stub content server
 * started once for the class through MallTestSupport. Mall data arrives in the background, so each
 * test polls with MallTestSupport.waitFor before reading lists, and reads launched screens with
 * MallTestSupport.nextStarted. The tests check taps from a section's book strip, the rebuilt tab
 * screen's category pages, and that the tab count follows the categories DushuDataMan has fetched.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.stubserver.ContentServer;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookMallCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The other mall screens, opened from the manifest: BookMallActivity (a strip of books per mall
 * section) and BookMallTabActivity (a tab per mall category, each a BookByCategoryFragment list).
 */
@RunWith(RobolectricTestRunner.class)
public class BookMallActivityTest {

    /**
     * Started once before any test in the class, so every screen can reach the mall data.
     */
    @BeforeClass
    public static void startServer() {
        MallTestSupport.startServer();
    }

    @Test
    public void mallRowsOpenDetailAndCategory() throws Exception {
        BookMallActivity activity = Robolectric.buildActivity(BookMallActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(ResourceIds.Id.topicList);
        // Row 1 is read below, so the wait is for more than one row.
        MallTestSupport.waitFor("the mall sections arrive", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        BookMallCategory section = (BookMallCategory) list.getAdapter().getItem(1);
        View row = list.getAdapter().getView(1, null, list);
        LinearLayout strip = (LinearLayout) row.findViewById(ResourceIds.Id.bookContainer);
        // The strip holds one child view per book id of the section.
        assertEquals(section.getBookIds().size(), strip.getChildCount());

        strip.getChildAt(0).performClick();
        Intent detail = MallTestSupport.nextStarted();
        assertTrue(detail.getComponent().getClassName().endsWith("BookDetailActivity"));
        // The detail screen gets the tapped Book as the serializable book extra; its id is that of
        // the section's first book.
        assertEquals(section.getBookIds().get(0).getId(), ((Book) detail.getSerializableExtra("book")).getId());
        row.findViewById(ResourceIds.Id.more).performClick();
        Intent more = MallTestSupport.nextStarted();
        assertEquals(QueryCategoryBookActivity.class.getName(), more.getComponent().getClassName());
        // The more link passes the section's type as the type extra.
        assertEquals(section.getType(), more.getStringExtra("type"));
    }

    @Test
    public void tabScreenIsRebuiltWithItsCategoryPages() {
        ActivityController<BookMallTabActivity> controller = Robolectric.buildActivity(BookMallTabActivity.class).setup();
        // the system restores the category pages through their no-argument constructor
        controller.recreate();
        List<String> names = new ArrayList<String>();
        // Every fragment left after recreation is cast to BookByCategoryFragment; the 首页 page must
        // be among them.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            names.add(((BookByCategoryFragment) f).category.getName());
        }
        assertTrue(names.toString(), names.contains("首页"));
    }

    @Test
    public void tabsFollowTheMallCategories_eachPageListsItsBooks() throws Exception {
        // This first screen triggers the category fetch; a second screen is built once
        // DushuDataMan holds categories, so its tab strip is made from the loaded list.
        Robolectric.buildActivity(BookMallTabActivity.class).setup();
        MallTestSupport.waitFor("the mall categories are fetched", new Callable<Boolean>() {
            public Boolean call() {
                return DushuDataMan.getDataMan().loadDuShuCategoryItems().size() > 0;
            }
        });
        int categories = DushuDataMan.getDataMan().loadDuShuCategoryItems().size();

        final BookMallTabActivity activity = Robolectric.buildActivity(BookMallTabActivity.class).setup().get();
        LinearLayout head = (LinearLayout) activity.findViewById(ResourceIds.Id.headTab);
        assertEquals("首页 and one tab per category", categories + 1, head.getChildCount());
        // Tab 1 is the first category, after the 首页 tab at 0.
        head.getChildAt(1).performClick();
        final ListView[] page = new ListView[1];
        MallTestSupport.waitFor("the category page lists books", new Callable<Boolean>() {
            public Boolean call() {
                // Reset on every poll, so only a page with a view, a visible menu, the
                // user-visible hint and more than one row counts.
                page[0] = null;
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f.getView() != null && f.isMenuVisible() && f instanceof BookByCategoryFragment) {
                        ListView l = (ListView) f.getView().findViewById(ResourceIds.Id.xListView);
                        if (l.getAdapter().getCount() > 1 && f.getUserVisibleHint()) {
                            page[0] = l;
                        }
                    }
                }
                return page[0] != null;
            }
        });
        // Earlier launches are cleared, so nextStarted returns the one from the footer tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The last adapter position is the footer; clicking it with no view opens the category
        // list for category 0, the category behind tab 1.
        int footer = page[0].getAdapter().getCount() - 1;
        page[0].performItemClick(null, footer, footer);
        Intent more = MallTestSupport.nextStarted();
        assertEquals(QueryCategoryBookActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(DushuDataMan.getDataMan().loadDuShuCategoryItems().get(0).getCode(), more.getStringExtra("type"));
    }
}
