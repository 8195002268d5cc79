/*
 * Drives the home activity under Robolectric against the stub content and stat servers and checks
 * six behaviours: tab switching, the category and latest lists, the update dialog with its APK
 * download, the toolbar and shelf menus, and the double-back exit. Each test builds a fresh
 * Tabhome through openHome. Results from the network arrive from other threads and are posted to
 * the main looper, so tests poll with await, which idles that looper between checks so those
 * posted callbacks run. Expected values come from the stub server, in one test read directly over
 * HTTP for comparison.
 */
package com.minobex.novel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.example.stubserver.StatServer;
import com.google.gson.Gson;
import com.tormevex.settings.FeedToMeActivity;
import com.tormevex.settings.SettingActivity;
import com.tormevex.tbook.online.QueryBookActivity;
import com.tormevex.tbook.online.QueryCategoryBookActivity;
import com.tormevex.tbook.online.data.DuShuCategory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The home screen: tabs by click and swipe, the category and latest tabs filled from the content
 * server, and the update check with its download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabhomeTest {

    /**
     * Runs once before any test in the class; Tabhome reaches these servers as soon as it is
     * created, for example for the update check that two tests see appear without any action.
     */
    @BeforeClass
    public static void startServers() {
        ContentServer.start();
        StatServer.start();
    }

    /** Runs the main looper until the condition holds, at most about 6 s. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        // The bound of 300 rounds with a 20 ms sleep each gives roughly 6 s plus idle time; idling
        // before the check lets already-posted callbacks run, so a condition that holds after the
        // first idle returns true without any sleep.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The sleep gives worker threads time to finish and post their results before the next
            // idle.
            Thread.sleep(20);
        }
        // Callers wrap the result in assertTrue, so a timeout shows up as a failed assertion
        // rather than an exception.
        return false;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the pager, its
     * fragments and their views exist when this returns.
     */
    private static Tabhome openHome() {
        return Robolectric.buildActivity(Tabhome.class).setup().get();
    }

    @Test
    public void swipeAndTabClickSelectTabs() throws Exception {
        final Tabhome home = openHome();
        TextView point2 = (TextView) home.findViewById(R.id.tabpoint2);
        // a leftward drag pages on to the categories tab
        assertTrue(home.viewPager.beginFakeDrag());
        // Ten steps of -60 px drag 600 px leftward in total, with 16 ms of looper time between
        // steps, and endFakeDrag then settles the pager on page 1.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.viewPager.fakeDragBy(-60);
        }
        home.viewPager.endFakeDrag();
        assertEquals(1, home.viewPager.getCurrentItem());
        // The selected tab's label is opaque white and only its own arrow is visible; the later
        // check on point2 shows the unselected colour 0xffc0c6c2.
        assertEquals(0xffffffff, point2.getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.arrow2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.arrow1).getVisibility());
        // currentFragment must follow the page change made by the drag, not only the tab labels.
        assertEquals(home.pagerAdapter.getItem(1), home.currentFragment);

        // A click on a tab header jumps to page 2 without a drag, and the previously selected
        // label and arrow must be reset.
        home.findViewById(R.id.index_tab3).performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(0xffc0c6c2, point2.getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) home.findViewById(R.id.tabpoint3)).getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.arrow3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.arrow2).getVisibility());
    }

    @Test
    public void categoryTapOpensItsBookList() throws Exception {
        Tabhome home = openHome();
        home.findViewById(R.id.index_tab2).performClick();
        final TxtNovelBookCategoryFragment tab = (TxtNovelBookCategoryFragment) home.pagerAdapter.getItem(1);
        // Categories load asynchronously from the content server, so await idles until the adapter
        // has rows.
        assertTrue(await(() -> tab.categoryAdapter.getCount() > 0));
        // parents come first, each followed by its children
        DuShuCategory first = tab.categoryAdapter.getCategory(0);
        // A parent row has parentId -1, and the row right after it is a child whose parentId
        // equals that parent's id.
        assertEquals(Long.valueOf(-1), first.getParentId());
        DuShuCategory child = tab.categoryAdapter.getCategory(1);
        assertEquals(first.getId(), child.getParentId());

        ListView list = (ListView) tab.getView().findViewById(R.id.xListView);
        // Position 1 is the child row checked above; the list's visible child at index 1 is passed
        // as the view, which fires the item-click listener as a tap would.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryCategoryBookActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the child's code as "type" and its name as "showType".
        assertEquals(child.getCode(), opened.getStringExtra("type"));
        assertEquals(child.getName(), opened.getStringExtra("showType"));
    }

    @Test
    public void latestTabListsTheServersLatestBooks() throws Exception {
        Tabhome home = openHome();
        final com.minobex.novel.tools.TxtLastestBookFragment tab =
                (com.minobex.novel.tools.TxtLastestBookFragment) home.pagerAdapter.getItem(2);
        ListView list = (ListView) tab.getView().findViewById(R.id.xListView);
        // The adapter wraps header and footer rows, so data rows are its count minus both; with 1
        // header, 1 footer and 20 books the count is 22 and rows is 20, and await waits until at
        // least one data row exists.
        final int headers = list.getHeaderViewsCount();
        assertTrue(await(() -> list.getAdapter().getCount() > headers + list.getFooterViewsCount()));

        // Fetched straight from the latest-novel endpoint, giving the expected titles in their
        // order.
        List<Map<String, Object>> latest = latestFromServer();
        int rows = list.getAdapter().getCount() - headers - list.getFooterViewsCount();
        // The row count must equal the server's list size, and each row's title must match the
        // entry at the same index.
        assertEquals(latest.size(), rows);
        for (int i = 0; i < rows; i++) {
            com.tormevex.tbook.online.data.Book b =
                    (com.tormevex.tbook.online.data.Book) list.getAdapter().getItem(headers + i);
            assertEquals(latest.get(i).get("title"), b.getTitle());
        }

        // A null view at position headers selects the first book, and the intent's bookTitle extra
        // must be that book's title.
        list.performItemClick(null, headers, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(latest.get(0).get("title"), opened.getStringExtra("bookTitle"));
    }

    @Test
    public void newerVersionShowsTheDialogAndUpgradeDownloadsTheApk() throws Exception {
        // The update check runs as soon as home opens, and with the stub's data it shows an
        // AlertDialog titled 发现新版本 without any user action.
        final Tabhome home = openHome();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().startsWith("发现新版本"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button downloads into the app's external Downloads directory under the
        // fixed name 免费小说.apk.
        final File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "免费小说.apk");
        // Once the file has content, its bytes must equal the APK file the stub server serves.
        assertTrue(await(() -> apk.length() > 0));
        byte[] expected = Files.readAllBytes(new File("stubs/server/data/apk/tbook-1.1.0.apk").toPath());
        assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void searchAndMoreMenuOpenTheirScreens() throws Exception {
        Tabhome home = openHome();
        // latestUpdate is set when the check result arrives; waiting for it and dismissing the
        // automatic dialog keeps that dialog from being the latest one the menu checks below look
        // at.
        assertTrue(await(() -> home.latestUpdate != null));
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.queryBtn).performClick();
        assertEquals(QueryBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.moreBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from the shadow and called directly, standing in for taps on each
        // menu item.
        PopupMenu.OnMenuItemClickListener l = shadowOf(menu).getOnMenuItemClickListener();

        l.onMenuItemClick(menu.getMenu().findItem(TabhomeMenuClickListener.SETTINGS));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        l.onMenuItemClick(menu.getMenu().findItem(TabhomeMenuClickListener.FEEDBACK));
        assertEquals(FeedToMeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the manual check offers the newer version again, though today's prompt was shown
        l.onMenuItemClick(menu.getMenu().findItem(TabhomeMenuClickListener.UPDATE));
        // A showing dialog after the earlier one was dismissed proves the UPDATE item opened a new
        // one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        l.onMenuItemClick(menu.getMenu().findItem(TabhomeMenuClickListener.RATING));
        // The rating item opens the app's own RatingDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

        // the shelf's menu button shows the same menu, and its entries work
        home.pagerAdapter.getItem(0).getView().findViewById(R.id.woBtn).performClick();
        // The shelf button builds its own PopupMenu rather than reusing the header's one.
        PopupMenu shelfMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotSame(menu, shelfMenu);
        // titles joins item titles with single spaces in menu order, so this checks all four
        // entries and their order.
        assertEquals("设置 检查更新 意见反馈 给个好评", titles(shelfMenu));
        // Invoking SETTINGS on the shelf menu must start the same settings screen as the header
        // menu.
        shadowOf(shelfMenu).getOnMenuItemClickListener().onMenuItemClick(
                shelfMenu.getMenu().findItem(TabhomeMenuClickListener.SETTINGS));
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Puts a space before every title except the first; an empty menu gives the empty string.
     */
    private static String titles(PopupMenu menu) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            b.append(i == 0 ? "" : " ").append(menu.getMenu().getItem(i).getTitle());
        }
        return b.toString();
    }

    @Test
    public void secondBackWithin800msExits() {
        Tabhome home = openHome();
        pressBack(home);
        // The first press only shows this toast and keeps the activity; both presses happen with
        // no clock advance between them, well inside the 800 ms window, so the second one finishes
        // it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static void pressBack(Tabhome home) {
        // A full press is DOWN then UP; idling afterwards runs anything the activity posted for it
        // before the assertions.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest books as the server lists them, read directly. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> latestFromServer() throws Exception {
        // The stream is closed in finally, and the whole body is read and decoded as UTF-8.
        InputStream in = new URL("http://api.example/dushuapi/api.s?h=BJDuShuQueryLastestNovelHandler").openStream();
        try {
            String body = new String(in.readAllBytes(), "UTF-8");
            // Gson parses the body into an untyped Map whose "datas" entry is a list of maps, one
            // per book, taken with an unchecked cast.
            return (List<Map<String, Object>>) new Gson().fromJson(body, Map.class).get("datas");
        } finally {
            in.close();
        }
    }
}
