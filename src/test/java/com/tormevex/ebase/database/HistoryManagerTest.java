/*
 * Robolectric test that adds a read article, a book and a radio to HistoryManager and reads them
 * back as TataActicle rows. Writes run on a separate saver thread, so awaitRows polls getHistory
 * until the expected count appears before the next add; this fixes the insert order and so the
 * newest-first order. The book is added twice in a row, and the final count of three shows the
 * repeat was not stored.
 */
package com.tormevex.ebase.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tormevex.base.ETApplication;
import com.tormevex.ebase.data.Book;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.ReadActicle;
import com.tormevex.ebase.data.TataActicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * HistoryManager lists what HistorySaver stored, newest first, one row per change of item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryManagerTest {

    /** Waits until the history holds n rows (the saver runs on its own thread). */
    private static List<TataActicle> awaitRows(HistoryManager history, int n) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns whatever is there; the
        // caller asserts the count itself.
        List<TataActicle> rows = history.getHistory(0, 20);
        for (int i = 0; i < 100 && rows.size() < n; i++) {
            Thread.sleep(50);
            rows = history.getHistory(0, 20);
        }
        return rows;
    }

    @Test
    public void listsSavedItemsNewestFirst() throws Exception {
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
        HistoryManager history = HistoryManager.getInstance();
        ReadActicle read = new ReadActicle();
        read.setId(11);
        read.setTitle("一篇文章");
        history.addReadHistory(read);
        // Waiting here makes the article row land before the book, since two queued background
        // writes could otherwise appear in either order.
        awaitRows(history, 1);
        Book book = new Book();
        book.setId(12L);
        book.setTitle("一本书");
        book.setCategory("小说");
        history.addBookHistory(book);
        awaitRows(history, 2);
        // the same book again right after is not stored twice
        history.addBookHistory(book);
        Radio radio = new Radio();
        radio.setId(13);
        radio.setName("晚间电台");
        radio.setRemark("音乐");
        history.addRadioHistory(radio);
        List<TataActicle> rows = awaitRows(history, 3);
        // A fixed pause after three rows appear gives a late duplicate book write time to show up,
        // so the size check below would catch it.
        Thread.sleep(200);
        rows = history.getHistory(0, 20);

        assertEquals(3, rows.size());
        assertEquals("晚间电台", rows.get(0).getTitle());
        assertEquals("radio", rows.get(0).getType());
        assertEquals("音乐", rows.get(0).getSubtitle());
        assertEquals("一本书", rows.get(1).getTitle());
        // The book's category comes back as the row's type name, just as the radio's remark came
        // back as its subtitle.
        assertEquals("小说", rows.get(1).getTypeName());
        assertEquals(11L, rows.get(2).getId());
        assertEquals("read", rows.get(2).getType());
        assertEquals("晚间电台", history.getLatest().getTitle());

        List<TataActicle> withDates = history.getHistoryWithDateHeaders(0, 20);
        // The dated listing puts one header row before the three items, since all were saved on
        // the same day; that header carries id -2.
        assertEquals(4, withDates.size());
        assertEquals(-2L, withDates.get(0).getId());
        // Rows are keyed as id#type, so "12#book" matches the one book row.
        assertEquals(1, history.findByUuIds(java.util.Arrays.asList("12#book")).size());
    }
}
