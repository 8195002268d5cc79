/*
 * Stores a reading position for one book. It loads the book's BookInfo from BookmarkManager, sets
 * the chapter index and begin offset, and saves the info as Gson JSON in a preference.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.data.BookInfo;

class BookInfoSaver implements Runnable {
    final BookmarkManager activity;
    private final String bookId;
    private final int chapterIndex;
    private final int begin;

    BookInfoSaver(BookmarkManager activity, String bookId, int chapterIndex, int begin) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.begin = begin;
    }

    @Override
    public void run() {
        BookInfo info = activity.getBookInfo(bookId);
        info.setChapterIndex(chapterIndex);
        info.setBegin(begin);
        String data = ETMan.getMananger().getGson().toJson(info);
        // The key ends with the book id, so each book keeps its own entry and a later save
        // replaces the earlier one.
        BookmarkManager.savePref("config_book_bookinfo_" + bookId, data);
    }
}
