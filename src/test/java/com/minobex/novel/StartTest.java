package com.minobex.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.stubserver.ContentServer;
import com.example.stubserver.StatServer;
import com.minobex.novel.tools.MyBookFragment;
import com.minobex.novel.tools.TxtLastestBookFragment;
import com.tormevex.base.http.SuperDataMan;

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
import java.time.Duration;

/**
 * The program's start as a user meets it: the launcher under the real Application, its 1 s
 * handover to what's new on a first start and to the home screen after it, and the home screen
 * with its shelf filled from the content server.
 * Also the start command: it saves what is then on screen to target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @BeforeClass
    public static void startServers() {
        ContentServer.start();
        StatServer.start();
    }

    @Test
    public void startHandsOverToHomeWithItsShelfFilled() throws Exception {
        // The real Application must be in use so the launcher's startup work runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiaoYouApplication);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad-slot config arrives from the server and is cached.
        for (int i = 0; i < 200 && "[]".equals(SuperDataMan.getPref("tata_ad_configs", "[]")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertFalse("[]".equals(SuperDataMan.getPref("tata_ad_configs", "[]")));

        // This advances the clock past the launcher's 1 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        // a first start shows what's new; its 立即体验 button on the last page enters home
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Whatsnew.class.getName(), next.getComponent().getClassName());
        Whatsnew whatsnew = Robolectric.buildActivity(Whatsnew.class, next).setup().get();
        // Jumping without animation lets the last page be laid out after a single idle.
        whatsnew.viewPager.setCurrentItem(Whatsnew.PAGES.length - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's last child is taken as the page just shown.
        TextView enter = (TextView) whatsnew.viewPager.getChildAt(whatsnew.viewPager.getChildCount() - 1)
                .findViewById(R.id.enterBtn);
        assertEquals("立即体验", enter.getText().toString());
        enter.performClick();
        assertEquals(Tabhome.class.getName(), shadowOf(whatsnew).getNextStartedActivity().getComponent().getClassName());

        // leaving the launch screen within its first second opens nothing after it
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the screen before the delay ends must cancel the pending handover.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // a second start goes straight home
        splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The what's-new flag was cleared by the enter button above, so this start skips what's
        // new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Tabhome.class.getName(), next.getComponent().getClassName());

        Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();
        // Three tabs in this order: shelf, categories, latest. The screen opens on the shelf.
        assertEquals(3, home.pagerAdapter.getCount());
        assertTrue(home.pagerAdapter.getItem(0) instanceof MyBookFragment);
        assertTrue(home.pagerAdapter.getItem(1) instanceof TxtNovelBookCategoryFragment);
        assertTrue(home.pagerAdapter.getItem(2) instanceof TxtLastestBookFragment);
        assertEquals(0, home.viewPager.getCurrentItem());

        AdapterView<?> shelf = (AdapterView<?>) home.findViewById(R.id.topicList);
        // This waits up to 300 × 20 ms, about 6 s, for the server's books.
        for (int i = 0; i < 300 && shelf.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the shelf lists the server's books", shelf.getCount() > 0);
        // covers arrive from the image server on the image loader's threads
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The path is relative to the working directory.
        saveScreen(home.getWindow().getDecorView(), new File("target/start-home.png"));
    }

    /** Draws the window as it is now into a PNG file. */
    static void saveScreen(View decor, File file) throws Exception {
        // decor must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // This creates target/ when it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
