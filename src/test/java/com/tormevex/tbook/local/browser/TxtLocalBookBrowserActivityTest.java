/*
 * Exercises TxtLocalBookBrowserActivity on a TXT file imported the way the shelf imports it. Each
 * test writes a fresh file, saves it through LocalBookMgr, reads the LocalBook back from
 * HSQLDataMan, and opens the reader with that book as the intent extra. Touches are built as
 * MotionEvents against the PageWidget, and the current page's begin offset is what shows a turn.
 * After each test the file and its chapter cache directory are removed. Native graphics mode and a
 * fixed 360x640dp xhdpi screen give layout and frame drawing real pixels to work with.
 */
package com.tormevex.tbook.local.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.LoadLocalBookActivityTest;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.animation.CoverAnimationProvider;
import com.tormevex.tbook.local.animation.SlideAnimationProvider;
import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The local TXT reader opened on a shelf book the way the shelf opens it: first page, page turns by
 * tap and swipe, chapter jump from the drawer, bookmark, and the saved position on reopen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TxtLocalBookBrowserActivityTest {
    private LocalBook book;

    @Before
    public void importBook() throws Exception {
        // The test config runs a plain Application instead of ETApplication, so its config is set
        // up here by hand.
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
        // The battery broadcast is sticky on a device; the page painter reads it when it starts.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // nanoTime makes a new path on each run, so the lookup by path below can only find this
        // import.
        File file = LoadLocalBookActivityTest.writeBook("reader" + System.nanoTime() + ".txt");
        LocalBookMgr.getLocalBookMgr().saveLocalBook(file.getAbsolutePath());
        // Queried with the same absolute path string the book was saved under.
        book = HSQLDataMan.getDbDataManager().queryLocalBookByPath(file.getAbsolutePath());
    }

    @After
    public void dropBookAndChapterCache() {
        LoadLocalBookActivityTest.removeBook(new File(book.getLocalPath()));
        // The chapter cache lives under LocalBookFiles.bookDir(id). listFiles returns null when
        // the directory is absent, which the loop guards. The files are deleted first because
        // File.delete does not remove a directory that still has entries.
        File dir = new File(LocalBookFiles.bookDir(book.id()));
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }

    /**
     * setup() runs create, start and resume. This helper is also used to reopen the book after the
     * first activity is destroyed.
     */
    private ActivityController<TxtLocalBookBrowserActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtLocalBookBrowserActivity.class);
        intent.putExtra("book", book);
        return Robolectric.buildActivity(TxtLocalBookBrowserActivity.class, intent).setup();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are the same, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled right after dispatch, because dispatchTouchEvent handles it synchronously.
        event.recycle();
    }

    private static void tap(View view, float fx, float fy) {
        // Positions are fractions of the view's size. For a 720 px wide view, fx 0.9 gives x =
        // 648.
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Drains posted work such as a page turn before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long begin(TxtLocalBookBrowserActivity activity) {
        // The offset is counted within the current chapter, as the jump to chapter 1 below reads 0
        // again.
        return activity.controller.getCurPage().getBeginOffset();
    }

    @Test
    public void opensAtFirstPageTurnsJumpsMarksAndReopensAtSavedPage() throws Exception {
        ActivityController<TxtLocalBookBrowserActivity> controller = open();
        TxtLocalBookBrowserActivity activity = controller.get();
        PageWidget page = activity.pageWidget;
        // The text written by LoadLocalBookActivityTest.writeBook splits into two chapters.
        assertEquals(2, activity.book.getChapters().size());
        assertEquals(0, activity.controller.getChapterIndex());
        assertEquals(0, begin(activity));
        assertEquals("第一段", activity.controller.getCurPage().getLines().get(0).substring(0, 3));

        // A tap near the right edge turns forward. The tap near the left edge below turns back to
        // offset 0.
        tap(page, 0.9f, 0.5f);
        long page2 = begin(activity);
        assertTrue(page2 > 0);
        tap(page, 0.1f, 0.5f);
        assertEquals(0, begin(activity));

        // a swipe to the left turns on as well
        float y = page.getHeight() / 2f;
        // A swipe from 0.8 to 0.3 of the width with no looper idle. The assert after the up event
        // shows the turn is applied on the touch path itself.
        touch(page, MotionEvent.ACTION_DOWN, page.getWidth() * 0.8f, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * 0.5f, y);
        touch(page, MotionEvent.ACTION_MOVE, page.getWidth() * 0.3f, y);
        touch(page, MotionEvent.ACTION_UP, page.getWidth() * 0.3f, y);
        assertEquals(page2, begin(activity));

        // the menu's directory button opens the drawer; its second chapter row jumps there
        tap(page, 0.5f, 0.5f);
        // The centre tap shows the menu bar.
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.Id.rl_bottom).getVisibility());
        activity.findViewById(ResourceIds.Id.tv_directory).performClick();
        // frames are drawn until the drawer has slid open and listed the chapters
        Bitmap frame = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawer only opens over animation frames. Each pass advances the clock 16 ms and
        // draws the decor view, for at most 100 frames (about 1.6 s), until the chapter adapter
        // has rows.
        for (int i = 0; i < 100 && activity.chapterAdapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // List position 2 leads to chapter index 1, as the next assert checks.
        activity.chapterListView.performItemClick(null, 2, 2);
        assertEquals(1, activity.controller.getChapterIndex());
        assertEquals(0, begin(activity));

        tap(page, 0.9f, 0.5f);
        // The position after one forward turn in chapter 1. The reopened reader must come back to
        // it.
        long saved = begin(activity);
        tap(page, 0.5f, 0.5f);
        activity.findViewById(ResourceIds.Id.addBookMarkBtn).performClick();
        assertEquals("已添加到书签栏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.bookMarkAdapter.getCount());
        assertEquals(1, activity.bookMarkAdapter.getBookMark(0).getChapterIndex());
        // A second centre tap hides the menu again before the screenshot.
        tap(page, 0.5f, 0.5f);

        // Reuses the frame bitmap. 40 frames of 16 ms (about 640 ms) let the menu animation finish
        // before the picture is written to target/local-reader.png.
        Bitmap shot = frame;
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(shot));
        }
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/local-reader.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Runs the lifecycle down to destroy, so the reopened activity reads the position the
        // first one left.
        controller.pause().stop().destroy();
        TxtLocalBookBrowserActivity reopened = open().get();
        assertEquals(1, reopened.controller.getChapterIndex());
        assertEquals(saved, begin(reopened));
    }

    @Test
    public void menuDialogsSetPageEffectFontAndSkin() {
        TxtLocalBookBrowserActivity activity = open().get();
        tap(activity.pageWidget, 0.5f, 0.5f);
        activity.findViewById(ResourceIds.Id.tv_pagemode).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.tv_cover).performClick();
        // The private field "animation" is read by reflection to see which provider the cover and
        // slide options installed.
        assertTrue(ReflectionHelpers.getField(activity.pageWidget, "animation") instanceof CoverAnimationProvider);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.tv_slide).performClick();
        assertTrue(ReflectionHelpers.getField(activity.pageWidget, "animation") instanceof SlideAnimationProvider);
        // the selected (平移) and the unselected labels both read on the dialog's background
        TextView slide = (TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.tv_slide);
        TextView none = (TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.tv_none);
        // The background is the ColorDrawable on the label's grandparent. Each label must pass a
        // contrast ratio above 3, computed as (label luminance + 0.05) / (background + 0.05). For
        // example, white text on black gives 1.05 / 0.05 = 21.
        float back = Color.luminance(((ColorDrawable) ((View) slide.getParent().getParent()).getBackground()).getColor());
        for (TextView label : new TextView[] {slide, none}) {
            assertTrue((Color.luminance(label.getCurrentTextColor()) + 0.05f) / (back + 0.05f) > 3);
        }

        // the settings dialog: one step larger text, then the second page skin
        float size = activity.controller.getFontSize();
        tap(activity.pageWidget, 0.5f, 0.5f);
        activity.findViewById(ResourceIds.Id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.tv_add).performClick();
        // tv_add raises the size by exactly one step of 1, compared within 0.01.
        assertEquals(size + 1, activity.controller.getFontSize(), 0.01f);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.iv_bg_1).performClick();
        // iv_bg_1 is the second skin, so the text colour must become read_font_1.
        assertEquals(activity.getResources().getColor(ResourceIds.ColorResIds.read_font_1), activity.controller.getTextColor());
    }
}
