/*
 * Keeps per-book bookmark lists and book info as JSON strings in the preferences provided by
 * SuperDataMan. Bookmarks sit under bookmarks_ids_ plus the book id, and each change reads the
 * whole list, edits it and writes it back through saveBookmarks. A mark is identified only by its
 * chapter index and begin offset; label and time are ignored when matching.
 */
package com.tormevex.tbook.local.browser;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.data.BookMark;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkManager extends SuperDataMan {
    private static BookmarkManager instance = null;
    public static final String BOOK_DIR = "/sdcard/tatatimes/txtbook/book";

    private BookmarkManager() {

    }

    /**
     * Lazily creates the single shared instance; synchronized so racing first calls get one
     * object.
     */
    public static synchronized BookmarkManager getInstance() {
        if (instance == null) {
            instance = new BookmarkManager();
        }
        return instance;
    }

    /**
     * Deletes the entries directly inside BOOK_DIR but keeps the directory; a missing path does
     * nothing.
     */
    public void clearBookDir() {
        File file = new File(BOOK_DIR);
        if (file.exists()) {
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File f:files) {
                    f.delete();
                }
            }
        } else {
            return;
        }
    }


    /**
     * With nothing stored, the default "{}" makes Gson return a BookInfo with default fields, not
     * null; readBookInfo reads the same key the same way.
     */
    public BookInfo getBookInfo(String bookId) {
        String json = getPref("config_book_bookinfo_"+bookId, "{}");
        BookInfo map = ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
        return map;
    }

    public BookInfo readBookInfo(String bookId) {
        String json = getPref("config_book_bookinfo_"+bookId, "{}");
        BookInfo map = ETMan.getMananger().getGson().fromJson(json, BookInfo.class);
        return map;
    }

    /**
     * Runs BookInfoSaver on a new thread, so this returns before anything is saved.
     */
    public void startBookmarkTask(String bookId, int chapter, int begin) {
        BookInfoSaver bookInfoSaver = new BookInfoSaver(BookmarkManager.this, bookId, chapter, begin);
        new Thread(bookInfoSaver).start();
    }

    /**
     * Gson yields a raw list of maps, which is passed to ReflectionUtil under the key datas to
     * build BookMark objects; a missing value gives a new empty ArrayList that callers can add to.
     */
    public List<BookMark> getBookmarks(String bookId) {
        String json = getPref("bookmarks_ids_" + bookId, "");
        List<BookMark> bookMarks = new ArrayList<BookMark>();
        if (!TextUtils.isEmpty(json)) {
            List<Map<String, Object>> map = ETMan.getMananger().getGson().fromJson(json, List.class);
            Map<String, Object> m1 = new HashMap<String, Object>();
            m1.put("datas", map);
            bookMarks = ReflectionUtil.fillMapByReflect(BookMark.class, m1);
        }
        return bookMarks;
    }

    public boolean hasBookmark(String bookname, int chapter, int begin) {
        List<BookMark> bookMarks = getBookmarks(bookname);
        for (BookMark bookMark : bookMarks) {
            int chapterIndex = bookMark.getChapterIndex();
            int beginIndex = bookMark.getBegin();
            if (chapter == chapterIndex && begin == beginIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first match, and rewrites the list even if nothing matched.
     */
    public void removeBookmark(String bookname, int chapter, int begin) {
        List<BookMark> bookMarks = getBookmarks(bookname);
        for (int i = 0; i < bookMarks.size(); i++) {
            BookMark bookMark = bookMarks.get(i);
            int chapterIndex = bookMark.getChapterIndex();
            int beginIndex = bookMark.getBegin();
            if (chapter == chapterIndex && begin == beginIndex) {
                bookMarks.remove(bookMark);
                break;
            }
        }
        saveBookmarks(bookname, bookMarks);
    }

    /**
     * Skips duplicates of chapter and begin; new marks are appended, stamped with the current
     * epoch millis.
     */
    public void addBookmark(String bookname, String label, int chapterIndex, int begin) {
        if (!hasBookmark(bookname, chapterIndex, begin)) {
            List<BookMark> bookMarks = getBookmarks(bookname);
            BookMark bookMark = new BookMark();
            bookMark.setChapterIndex(chapterIndex);
            bookMark.setBegin(begin);
            bookMark.setLabel(label);
            bookMark.setTime(System.currentTimeMillis());
            bookMarks.add(bookMark);
            saveBookmarks(bookname, bookMarks);
        }
    }

    /**
     * Overwrites the stored value, so the full list must be passed.
     */
    private void saveBookmarks(String bookname, List<BookMark> bookmarks) {
        String json = ETMan.getMananger().getGson().toJson(bookmarks);
        savePref("bookmarks_ids_" + bookname, json);
    }
}
