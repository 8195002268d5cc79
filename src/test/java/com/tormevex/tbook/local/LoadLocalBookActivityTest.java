/*
 * Drives LoadLocalBookActivity under Robolectric against real TXT files written to external
 * storage and against the local-book database. Each test sets up the app config first, records
 * every file it writes in written, and has those files and their shelf rows removed afterwards, so
 * no test sees another's books. The storage scan fills the lists in the background, so tests sleep
 * and idle the main looper, through waitForRows or their own loops, before reading rows. The flows
 * cover ticking and importing a scanned book, the empty-selection toast, rebuilding the screen, a
 * second scan on a new screen, and query filtering on the letter page and the file page.
 */
package com.tormevex.tbook.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The import screen as the shelf's add button opens it: the storage scan lists a TXT file, the
 * user ticks it and imports it onto the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadLocalBookActivityTest {

    /** Writes a TXT book of about 30 KB into the scanned storage and returns it. */
    public static File writeBook(String name) throws IOException {
        // Books are placed in a Books folder under the storage root; mkdirs simply returns false
        // when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Books");
        dir.mkdirs();
        File file = new File(dir, name);
        StringBuilder text = new StringBuilder("第一段 故事从这里开始。\r\n");
        // Numbering starts at 2 because the seed line is paragraph one; the loop stops once the
        // text holds at least 25000 chars, counted as UTF-16 units, not encoded bytes.
        for (int i = 2; text.length() < 25000; i++) {
            text.append("第").append(i).append("段 山高水长，行人匆匆，风吹过麦田，书页轻轻翻动。\r\n");
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** Deletes a book file that a test wrote, and the shelf row imported from it. */
    public static void removeBook(File file) {
        // Only the local path is set on the LocalBook passed to deleteLocalBook; its other fields
        // stay at their defaults.
        LocalBook book = new LocalBook();
        book.setLocalPath(file.getAbsolutePath());
        HSQLDataMan.getDbDataManager().deleteLocalBook(book);
        file.delete();
    }

    /** The book files this test wrote; each goes after it. */
    private final List<File> written = new ArrayList<File>();

    /**
     * Runs before each test, so the config exists before any activity is built.
     */
    @Before
    public void initApp() {
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void removeBooks() {
        // Files are added to written right after they are made, so they are removed even when a
        // later assertion fails.
        for (File file : written) {
            removeBook(file);
        }
    }

    private static ActivityController<LoadLocalBookActivity> open() {
        // The fromWhere extra names the shelf fragment, the same entry the shelf's add button
        // uses.
        Intent intent = new Intent().putExtra("fromWhere", "MyLocalBookFragment");
        // setup() takes the activity through create, start and resume, so its pages and views
        // exist on return.
        return Robolectric.buildActivity(LoadLocalBookActivity.class, intent).setup();
    }

    /** Runs the main looper until the letter page lists at least minRows rows (at most 10 s). */
    private static ListView waitForRows(LoadLocalBookActivity activity, int minRows) throws InterruptedException {
        // Page 0 of the pager is the letter page, whose fileList shows the scan results.
        ListView list = activity.pagerAdapter.getItem(0).getView().findViewById(ResourceIds.Id.fileList);
        // At most 200 rounds of 50 ms, about 10 s; the list is returned even if it never reaches
        // minRows, leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < minRows; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; null when none
     * matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void scannedTxtIsListedByLetterAndImportedOntoTheShelf() throws Exception {
        File book = writeBook("alpha.txt");
        written.add(book);
        LoadLocalBookActivity activity = open().get();
        // Two rows are needed: the fixed first row plus at least one scanned path.
        ListView list = waitForRows(activity, 2);

        ListAdapter adapter = list.getAdapter();
        // Row 0 is not a file path but a fixed item, compared literally.
        assertEquals("#1#2#3##aa", adapter.getItem(0));
        int row = -1;
        // The last row equal to the book's path wins; row > 0 shows it was found past the fixed
        // first row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (book.getAbsolutePath().equals(adapter.getItem(i))) {
                row = i;
            }
        }
        assertTrue("the scan lists the book", row > 0);
        TextView count = activity.pagerAdapter.getItem(0).getView().findViewById(ResourceIds.Id.scanCountsText);
        assertTrue(count.getText().toString().startsWith("已扫描("));

        // Clicking the row's view from the adapter ticks the book.
        adapter.getView(row, null, list).performClick();
        Button load = activity.pagerAdapter.getItem(0).getView().findViewById(ResourceIds.Id.btn_loadtoshelf);
        // More than a second passes before the looper is idled, so the button label is read after
        // any delayed update; one ticked book gives a count of 1.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导入图书(1)", load.getText().toString());

        load.performClick();
        // Importing asks for confirmation in a dialog; its button is found by its text and
        // pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        findText(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The title comes from the file name without its extension: alpha.txt gives alpha; the
        // first listed book is taken to be this import.
        assertNotNull(HSQLDataMan.getDbDataManager().queryLocalBookByPath(book.getAbsolutePath()));
        assertEquals("alpha", HSQLDataMan.getDbDataManager().listLocalBooks().get(0).getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importWithNothingSelectedShowsToast() {
        LoadLocalBookActivity activity = open().get();
        // The manual tab moves the pager to page 1; importing there with nothing ticked shows the
        // toast and leaves the activity open.
        activity.findViewById(ResourceIds.Id.manualAddLocalBookTab).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.pagerAdapter.getItem(1).getView().findViewById(ResourceIds.Id.btn_loadtoshelf).performClick();
        assertEquals("你未选中任何文件", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void importScreenIsRebuiltWithItsPages() {
        ActivityController<LoadLocalBookActivity> controller = open();
        // the system restores the pages through their no-argument constructors
        controller.recreate();
        // The rebuilt activity still has all three pages.
        assertEquals(3, controller.get().pagerAdapter.getCount());
    }

    @Test
    public void nextImportScreenScansAgain() throws Exception {
        // The first screen scans beta and is destroyed; gamma is written only afterwards, so it
        // can reach the scanner's results only through a new scan by the second screen.
        written.add(writeBook("beta.txt"));
        ActivityController<LoadLocalBookActivity> first = open();
        waitForRows(first.get(), 2);
        first.pause().stop().destroy();
        File later = writeBook("gamma.txt");
        written.add(later);
        LoadLocalBookActivity second = open().get();
        // Polls the scanner singleton directly, without idling the looper, up to about 10 s.
        for (int i = 0; i < 200 && !BookFileScanner.getInstance().getScannedFiles().contains(later.getAbsolutePath()); i++) {
            Thread.sleep(50);
        }
        assertTrue(BookFileScanner.getInstance().getScannedFiles().contains(later.getAbsolutePath()));
    }

    @Test
    public void searchBoxFiltersTheLetterList() throws Exception {
        // The nanoTime suffix makes each name unique, so a query matches only this test's file and
        // not one left by another test.
        String n = String.valueOf(System.nanoTime());
        File beta = writeBook("beta" + n + ".txt");
        File delta = writeBook("delta" + n + ".txt");
        written.add(beta);
        written.add(delta);
        LoadLocalBookActivity activity = open().get();
        ListView list = waitForRows(activity, 4);
        activity.queryText.setText("beta" + n);
        activity.findViewById(ResourceIds.Id.queryBtn).performClick();
        // A query leaves two rows: the fixed row 0 and the single match at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(beta.getAbsolutePath(), list.getAdapter().getItem(1));
        activity.queryText.setText("delta" + n);
        activity.findViewById(ResourceIds.Id.queryBtn).performClick();
        assertEquals(delta.getAbsolutePath(), list.getAdapter().getItem(1));

        // the file page filters the same way: a new query with as many matches is listed anew
        FileLocalBookFragment files = new FileLocalBookFragment("MyLocalBookFragment");
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, files).commitNow();
        // The adapter is read once; the asserts after each setQuery show that this same adapter
        // serves the new results.
        ListAdapter shown = ((ListView) files.getView().findViewById(ResourceIds.Id.fileList)).getAdapter();
        files.setQuery("beta" + n);
        assertEquals(beta.getAbsolutePath(), shown.getItem(1));
        files.setQuery("delta" + n);
        assertEquals(delta.getAbsolutePath(), shown.getItem(1));
    }
}
