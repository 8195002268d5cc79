/*
 * Calls BookDataMan directly, as the screens do, and checks what each server-backed call hands to
 * its HttpModuleHandleListener. Each network call gets a fresh Result, whose await idles the main
 * looper until onComplete or onFail has run. The test then casts the value to the type that call
 * delivers. Bookmarks and the reading position are checked without the network, and one test stops
 * the server to see a call fail and a later call succeed.
 */
package com.tormevex.tbook.online.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.stubserver.ContentServer;
import com.tormevex.base.ETApplication;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.TxtBookPageParserUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BookDataMan against the content server stand-in, called as the screens call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookDataManTest {

    /**
     * The same singleton serves every test, so stored bookmarks and positions carry over between
     * them.
     */
    private final BookDataMan man = BookDataMan.getBookDataMan();

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Before
    public void initApp() {
        // The @Config application is a plain Application, so the ETApplication configuration is
        // set up here before each test.
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
    }

    /** Collects one HttpModuleHandleListener outcome. */
    static final class Result implements HttpModuleHandleListener {
        /**
         * The fields are volatile because the listener can run on a different thread from the test
         * that polls them in await.
         */
        volatile boolean done;
        volatile boolean failed;
        /**
         * Holds whatever the call delivers, whose type differs from call to call, and stays null
         * on failure.
         */
        volatile Object value;

        public void onComplete(Object key, Object result) {
            value = result;
            done = true;
        }

        /**
         * Only the flags change, so value stays null, which callWhileServerIsDownFails checks.
         */
        public void onFail(Object key, String url) {
            failed = true;
            done = true;
        }

        /** Runs the main looper until the call has answered (at most 10 s). */
        Result await() throws InterruptedException {
            // The loop runs up to 1000 rounds of 10 ms, about 10 s, and each idle lets posted
            // callbacks run.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more idle runs after the loop ends, whether the call answered or the loop timed
            // out.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer", done);
            return this;
        }
    }

    private static List<Long> ids(List<Book> books) {
        List<Long> ids = new ArrayList<Long>();
        for (Book b : books) {
            ids.add(b.getId());
        }
        return ids;
    }

    @Test
    public void categoryBooksComeInPages() throws Exception {
        Result r0 = new Result();
        man.queryBooksByCategory("xuanhuan", 0, r0);
        // Pages count from 0, so page 1 is the second request.
        List<Book> page0 = ((BooksList) r0.await().value).getDatas();
        Result r1 = new Result();
        man.queryBooksByCategory("xuanhuan", 1, r1);
        List<Book> page1 = ((BooksList) r1.await().value).getDatas();

        assertEquals(8, page0.size());
        // 8 + 3 = 11 books in this category, eight to a page.
        assertEquals(3, page1.size());
        for (Book b : page0) {
            assertEquals("玄幻", b.getCategory());
            // No book appears on both pages.
            assertFalse(ids(page1).contains(b.getId()));
        }
        assertEquals("xuanhuan", page1.get(0).getCategoryCode());
    }

    @Test
    public void keywordSearchFindsTitleOrNothing() throws Exception {
        Result hit = new Result();
        man.queryBook("长安", 0, hit);
        List<Book> books = ((BooksList) hit.await().value).getDatas();
        assertEquals(1, books.size());
        assertEquals("长安花下", books.get(0).getTitle());

        Result none = new Result();
        man.queryBook("不存在的书名", 0, none);
        // An unmatched keyword still completes, with an empty list rather than a failure.
        assertTrue(((BooksList) none.await().value).getDatas().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailHasChaptersAndRelatedBooks() throws Exception {
        Result detail = new Result();
        man.pullBookByBookId(1001L, detail);
        Book book = ((BookData) detail.await().value).getDatas();
        assertEquals("青云剑冢", book.getTitle());
        // chapterNum must agree with the length of the chapter list.
        assertEquals(book.getChapters().size(), book.getChapterNum().intValue());
        assertEquals(Long.valueOf(100101L), book.getChapters().get(0).getChapter());
        assertFalse(book.toBookSizeStr().isEmpty());

        Result related = new Result();
        man.pullRelevantBookByBookId(1001L, related);
        // This call delivers a plain list of books rather than a wrapper object.
        List<Book> books = (List<Book>) related.await().value;
        assertFalse(books.isEmpty());
        for (Book b : books) {
            assertEquals("xuanhuan", b.getCategoryCode());
            // Related books share the category code and never include the book itself.
            assertFalse(b.getId() == 1001L);
        }
    }

    @Test
    public void chapterTextArrivesDecrypted() throws Exception {
        Result r = new Result();
        man.pullBookChapterByUrl(1001L, 100102L, r);
        String content = ((BookChapterData) r.await().value).getDatas().getContent();

        StringBuilder html = new StringBuilder();
        // Rebuilds the expected content: each line of the served file is wrapped in <p> tags, then
        // cleaned as the reader's parser cleans text.
        for (String line : Files.readAllLines(new File("stubs/server/data/text/100102.txt").toPath(),
                StandardCharsets.UTF_8)) {
            html.append("<p>").append(line).append("</p>");
        }
        assertEquals(TxtBookPageParserUtils.cleanBookContent(html.toString()), content);
        // Makes sure real text came through, since two empty strings would also match.
        assertTrue(content.contains("青云剑冢"));
    }

    @Test
    public void bookmarksAndPositionAreKept() throws Exception {
        man.addBookMarks("9902", "第二章", 1, 120);
        // Adding the same chapter and begin twice keeps a single mark, so three adds leave two
        // marks.
        man.addBookMarks("9902", "第二章", 1, 120);
        man.addBookMarks("9902", "第三章", 2, 0);
        assertEquals(2, man.getBookMarks("9902").size());
        assertTrue(man.containBookMarks("9902", 1, 120));
        // Removal matches on chapter index and begin; the label is not passed.
        man.removeBookMarks("9902", 1, 120);
        List<BookMark> marks = man.getBookMarks("9902");
        assertEquals(1, marks.size());
        assertEquals(2, marks.get(0).getChapterIndex());
        assertEquals("第三章", marks.get(0).getLabel());

        // The position is saved asynchronously, so the loop polls up to 200 × 10 ms for the
        // chapter index to change.
        man.markBookPosition("9902", 3, 456);
        BookInfo info = man.getBookInfo("9902");
        for (int i = 0; i < 200 && info.getChapterIndex() != 3; i++) {
            Thread.sleep(10);
            info = man.getBookInfo("9902");
        }
        assertEquals(3, info.getChapterIndex());
        assertEquals(456, info.getBegin());
    }

    @Test
    public void callWhileServerIsDownFails() throws Exception {
        ContentServer.stop();
        try {
            Result r = new Result();
            man.queryBooksByCategory("dushi", 0, r);
            assertTrue(r.await().failed);
            // A failed call delivers no value.
            assertNull(r.value);
        } finally {
            // Restarted in finally, so the check below and later tests have a server even if an
            // assertion above failed.
            ContentServer.start();
        }
        Result again = new Result();
        man.queryBooksByCategory("dushi", 0, again);
        // The same call succeeds once the server is back.
        assertNotNull(again.await().value);
    }
}
