/*
 * Opens BookBrowserActivity on book 1005, pulled from a local ContentServer through BookDataMan,
 * and drives its controls directly. The tests cover a right-side tap with the page count forced to
 * 3, deleting a bookmark from the drawer list, the day/night toggle and font-size popup, and the
 * doodle buttons. Each test builds a fresh reader with open(), and every wait goes through
 * TxtBookBrowserActivityTest.waitFor.
 */
package com.tormevex.tbook.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.tormevex.base.view.tuya.Doodle;
import com.tormevex.base.view.tuya.MyRelativeLayout;
import com.tormevex.base.view.tuya.SuspendButtonLayout;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The web-view reader: page taps, the drawer's bookmarks, the day/night switch, the font-size
 * popup and the doodle layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookBrowserActivityTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** Pulls book 1005 from the server and opens the web-view reader on it. */
    static BookBrowserActivity open() throws Exception {
        // A one-element array lets the anonymous listener hand back the result, since a captured
        // local must be effectively final.
        final Book[] book = new Book[1];
        BookDataMan.getBookDataMan().pullBookByBookId(1005L, new Listener<Book>() {
            @Override
            public void handle(Book b) {
                book[0] = b;
            }
        });
        // Blocks until the listener has delivered the pulled book.
        TxtBookBrowserActivityTest.waitFor(() -> book[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBrowserActivity.class);
        intent.putExtra("book", book[0]);
        return Robolectric.buildActivity(BookBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void tapInTheRightThirdTurnsThePage() throws Exception {
        BookBrowserActivity reader = open();
        // totalPage is private. It is forced to 3 so that one forward tap from page 1 reads "2/3".
        Field total = BookWebView.class.getDeclaredField("totalPage");
        total.setAccessible(true);
        total.setInt(reader.mCurEpubWebView, 3);
        long t = SystemClock.uptimeMillis();
        View page = reader.mCurEpubWebView;
        // 90% of the screen width. At 360dp xhdpi that is 720 × 0.9 = 648 px, with y fixed at 300.
        float x = UIHelper.getScreenWidth(reader) * 0.9f;
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // The up event comes 50 ms after the down, making a short tap.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
        assertEquals("2/3", ((TextView) reader.findViewById(ResourceIds.Id.pageInfo)).getText().toString());
    }

    @Test
    public void bookmarkDeletedFromTheDrawerStaysDeleted() throws Exception {
        BookBrowserActivity reader = open();
        reader.findViewById(ResourceIds.Id.addBookMarkBtn).performClick();
        assertEquals(1, BookDataMan.getBookDataMan().getBookMarks("1005").size());
        ListView marks = reader.bookMarksList;
        // The ListView is measured and laid out at 600×1200 so the adapter can inflate rows
        // against a sized parent. Position 1 is the row whose delete button removes the mark just
        // added.
        marks.measure(0, 0);
        marks.layout(0, 0, 600, 1200);
        View row = marks.getAdapter().getView(1, null, marks);
        row.findViewById(ResourceIds.Id.deleteBtn).performClick();
        assertEquals(0, BookDataMan.getBookDataMan().getBookMarks("1005").size());
    }

    @Test
    public void dayNightSwitchAndFontSizeReopenInTheTxtReader() throws Exception {
        BookBrowserActivity reader = open();
        int before = SystemDataMan.getSystemDataMan().getDayNight();
        reader.findViewById(ResourceIds.Id.yejianmoshi).performClick();
        // Day/night is stored as 0 or 1, so 1 - before is the flipped value. The expected label
        // depends on the previous value.
        assertEquals(1 - before, SystemDataMan.getSystemDataMan().getDayNight());
        assertEquals(before == 0 ? "日间" : "夜间", reader.moshiText.getText().toString());

        reader.findViewById(ResourceIds.Id.wordSizeBtn).performClick();
        reader.wordSizePopupWindow.getContentView().findViewById(ResourceIds.Id.TB_big).performClick();
        // TB_big stores font size 2.
        assertEquals(2, SystemDataMan.getSystemDataMan().getBookFontSize());
        // After the size change the reader either starts another activity or finishes. The wait
        // accepts either, and the assert then requires finishing.
        TxtBookBrowserActivityTest.waitFor(() -> shadowOf(reader).getNextStartedActivity() != null
                || reader.isFinishing());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void doodleButtonsRouteTouchesToTheDrawingLayer() throws Exception {
        BookBrowserActivity reader = open();
        reader.findViewById(ResourceIds.Id.tuya).performClick();
        SuspendButtonLayout buttons = (SuspendButtonLayout) reader.findViewById(ResourceIds.Id.layout);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // The first floating button turns drawing on: the doodle layer becomes visible and the
        // frame's dispatch flag is set.
        buttons.getChildAt(0).performClick();
        Doodle doodle = (Doodle) reader.findViewById(ResourceIds.Id.doodle_surfaceview);
        MyRelativeLayout frame = (MyRelativeLayout) reader.findViewById(ResourceIds.Id.myRelativeLayout);
        assertEquals(View.VISIBLE, doodle.getVisibility());
        assertTrue(frame.getDispatch());
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 90, 90, 0));
        // A down at (50,50) and an up at (90,90) make one stroke. The first back() undoes it and
        // returns true; the second has nothing left and returns false.
        assertTrue(doodle.back());
        assertFalse(doodle.back());
    }
}
