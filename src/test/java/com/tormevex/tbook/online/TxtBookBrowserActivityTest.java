/*
 * Opens the online TXT reader on books from the content server and checks paging, chapter moves,
 * bookmarks, font size and the saved position. The helpers chain together. openDetail starts the
 * detail screen from a bare activity, tapInDetail lays that screen out until a button is wired and
 * clicks it, and startedBy builds whatever activity was started, so openReader reaches the reader
 * as a user would. waitFor idles the main looper until a condition holds, and waitPage uses it to
 * wait for TxtBookController's status to reach FINISH with a current page.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.stubserver.ContentServer;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * The online TXT reader, opened the way the book detail screen opens it, on the books that the
 * content server's stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TxtBookBrowserActivityTest {

    @BeforeClass
    public static void startServer() {
        // Book details and chapter text in these tests are loaded from this server.
        ContentServer.start();
    }

    /** The device's battery state, which the reader's status bar shows. */
    @Before
    public void battery() {
        // Sticky, so the reader's receiver gets level 80 of scale 100 when it registers, even
        // though it registers after this call.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100));
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, so the 10 s covers looper work as well as the 20 ms
        // sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The test fails only after the condition has been checked once more past the
            // deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens a book's detail screen the way the book lists do. */
    static Activity openDetail(long bookId) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Only the id is set, so the detail screen must load the rest, which tapInDetail waits
        // for.
        Book book = new Book();
        book.setId(bookId);
        // The id is passed twice, once as an argument and once inside the Book.
        BookDetailActivity.toBookDetailActivity(host, bookId, "", book);
        return start(host);
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> startedBy(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The assignment sits inside the condition so the polled intent is kept. An array holds it
        // because a lambda cannot assign a local.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The class is looked up by name, so one helper builds both the detail screen and the
        // reader. The cast to T is unchecked and fails only where the result is used.
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    static Activity start(Activity from) throws Exception {
        return startedBy(from).get();
    }

    /** Taps a button of the detail screen once the book has loaded, and opens what it starts. */
    static ActivityController<TxtBookBrowserActivity> tapInDetail(Activity detail, int id) throws Exception {
        View root = detail.getWindow().getDecorView();
        waitFor(() -> {
            // Each round lays the window out at 720 × 1280 px, which is the w360dp-h640dp xhdpi
            // (2×) screen, so views shown after the book loads exist before the button is looked
            // up.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View button = root.findViewById(id);
            // The wait needs a click listener, not just the view, so the click cannot land before
            // the screen has wired the button.
            return button != null && button.hasOnClickListeners();
        });
        root.findViewById(id).performClick();
        return startedBy(detail);
    }

    /** Opens the reader on a book from its detail screen's read button. */
    static ActivityController<TxtBookBrowserActivity> openReader(long bookId) throws Exception {
        return tapInDetail(openDetail(bookId), ResourceIds.Id.readBtn);
    }

    /** Waits until the reader shows a page. */
    static TxtPage waitPage(final TxtBookBrowserActivity reader) throws Exception {
        // The status belongs to TxtBookController, not to this reader, so the reader's own current
        // page is checked as well.
        waitFor(() -> TxtBookController.getStatus() == TxtBookController.Status.FINISH
                && reader.controller.getCurrentPage() != null);
        return reader.controller.getCurrentPage();
    }

    static void tap(View view, float x, float y) {
        // Down and up share one point and are 50 ms apart, so the widget gets a short press with
        // no movement.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String squeeze(String s) {
        // Drops whitespace and U+3000 (the ideographic space), so a page compares with the file
        // regardless of line breaks and indentation.
        return s.replaceAll("[\\s\\u3000]", "");
    }

    @Test
    public void readButtonShowsFirstPageOfChapterOneThenPagesOn() throws Exception {
        TxtBookBrowserActivity reader = openReader(1001L).get();
        TxtPage page = waitPage(reader);
        assertEquals(0, page.getChapterIndex());
        assertEquals(0, page.getBegin());
        // The served file for this chapter; its squeezed text must start with the squeezed first
        // page.
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/text/100101.txt")),
                StandardCharsets.UTF_8);
        String shown = squeeze(page.getLineToString());
        // Rules out an empty or tiny page, which would be a prefix of anything.
        assertTrue(shown.length() > 20);
        assertTrue(squeeze(served).startsWith(shown));

        PageWidget widget = reader.pageWidget;
        // A tap at 90% across and 90% down lands in the lower right, which turns to the next page.
        tap(widget, widget.getWidth() * 0.9f, widget.getHeight() * 0.9f);
        TxtPage next = reader.controller.getCurrentPage();
        assertEquals(0, next.getChapterIndex());
        // Pages are contiguous: the next page begins where the first one ended.
        assertEquals(page.getEnd(), next.getBegin());

        // tv_next loads the next chapter at its first page, so the test waits for a page again.
        reader.findViewById(ResourceIds.Id.tv_next).performClick();
        TxtPage chapter2 = waitPage(reader);
        assertEquals(1, chapter2.getChapterIndex());
        assertEquals(0, chapter2.getBegin());

        // Draws the whole window into a 720 × 1280 bitmap, rendered with NATIVE graphics, and
        // writes it to target/txt-reader.png with no assertion on it.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        reader.getWindow().getDecorView().draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/txt-reader.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void lastChapterButtonOpensTheLastChapter() throws Exception {
        TxtBookBrowserActivity reader = tapInDetail(openDetail(1002L), ResourceIds.Id.lastChapterBtn).get();
        // Chapter index 2, the third chapter, is the last one book 1002 has.
        assertEquals(2, waitPage(reader).getChapterIndex());
        reader.findViewById(ResourceIds.Id.tv_next).performClick();
        // With no further chapter, the next button only shows this toast.
        assertEquals("已经是最后一章", ShadowToast.getTextOfLatestToast());
    }

    /** A cached book without chapters (the stand-in serves none such). */
    @Test
    public void bookWithNoChaptersShowsItsToast() throws Exception {
        BookDataMan.getBookDataMan().putCacheBook("1999",
                "{\"datas\":{\"id\":1999,\"title\":\"空书\",\"chapters\":[]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // Starts the reader straight from a bare activity, with no detail screen, and startedBy
        // then builds it on the cached book.
        TxtBookBrowserActivity.openByBookId(1999L, host);
        startedBy(host);
        // No page is awaited; the toast is the only outcome checked.
        waitFor(() -> "本书没有章节".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookmarkTogglesAndFontSizeRepages() throws Exception {
        TxtBookBrowserActivity reader = openReader(1003L).get();
        TxtPage page = waitPage(reader);
        View markBtn = reader.findViewById(ResourceIds.Id.addBookMarkBtn);
        // The reader is at chapter 0, begin 0, which is where the mark is looked for below.
        markBtn.performClick();
        assertTrue(BookDataMan.getBookDataMan().containBookMarks("1003", 0, 0));
        // The list adapter holds one row more than there are marks, so a single mark gives a count
        // of 2.
        assertEquals(1, reader.bookMarksList.getAdapter().getCount() - 1);
        // A second click on the same page removes the mark.
        markBtn.performClick();
        assertFalse(BookDataMan.getBookDataMan().containBookMarks("1003", 0, 0));

        float size = reader.controller.getFontSize();
        reader.findViewById(ResourceIds.Id.tv_setting).performClick();
        reader.settingDialog.findViewById(ResourceIds.Id.tv_add).performClick();
        reader.settingDialog.findViewById(ResourceIds.Id.tv_add).performClick();
        // Each tv_add tap raises the size by 1, so two taps give size + 2.
        assertEquals(size + 2, reader.controller.getFontSize(), 0.01);
        // A larger font fits fewer characters, so the repaged view ends before the first page
        // ended.
        assertTrue(reader.controller.getCurrentPage().getEnd() < page.getEnd());
    }

    @Test
    public void reopeningResumesAtTheSavedPageAndTheBookIsInTheHistory() throws Exception {
        ActivityController<TxtBookBrowserActivity> first = openReader(1002L);
        TxtBookBrowserActivity reader = first.get();
        waitPage(reader);
        tap(reader.pageWidget, reader.pageWidget.getWidth() * 0.9f, reader.pageWidget.getHeight() * 0.9f);
        final long begin = reader.controller.getCurrentPage().getBegin();
        // After one tap the position is past the chapter's start, so resuming at 0 would fail the
        // check below.
        assertTrue(begin > 0);
        // The position is saved asynchronously, so the test waits for it before closing the
        // reader.
        waitFor(() -> BookDataMan.getBookDataMan().getBookInfo("1002").getBegin() == begin);
        // The first reader goes through pause, stop and destroy, as when the user leaves it.
        first.pause().stop().destroy();

        TxtBookBrowserActivity again = openReader(1002L).get();
        // The reopened reader starts at the saved offset, not at 0.
        assertEquals(begin, waitPage(again).getBegin());

        final HistoryReadActivity history = Robolectric.setupActivity(HistoryReadActivity.class);
        // The history fills asynchronously, so every row is scanned, since 1002 need not be first,
        // and null items are skipped.
        waitFor(() -> {
            for (int i = 0; i < history.mAdapter.getCount(); i++) {
                Book b = (Book) history.mAdapter.getItem(i);
                if (b != null && Long.valueOf(1002L).equals(b.getId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
