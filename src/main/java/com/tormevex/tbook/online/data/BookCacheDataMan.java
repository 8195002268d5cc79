/*
 * Tracks which books are downloaded and fetches chapter text through BookDataMan. The
 * downloaded-id list lives in preferences as JSON and is mirrored in downloadedBooks, which the
 * singleton loads when first created. The fetch methods either skip chapters that already have a
 * cache file or consult that cache first, pull missing text from the network, and optionally store
 * it on the BookChapter or report it to a BookCacheListener.
 */
package com.tormevex.tbook.online.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.TaskMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BookCacheDataMan extends SuperDataMan {

    private static BookCacheDataMan bookDataMan;

    public static final int DOWNLOAD_STATUS_NOT = 0;
    public static final int DOWNLOAD_STATUS_START = 1;
    public static final int DOWNLOAD_STATUS_FINISHED = 2;

    private List<String> downloadedBooks = new ArrayList<>();
    private Map<String, Integer> downloadStatus = new HashMap<>();

    private BookCacheDataMan() {

    }

    public boolean isDownloadedBook(String bookId) {
        return downloadedBooks.contains(bookId);
    }

    /**
     * True when the book is not in the downloaded list and its status is missing or anything other
     * than DOWNLOAD_STATUS_START.
     */
    public boolean isNeedDownloaded(String bookId) {
        Integer val = downloadStatus.get(bookId);
        return !isDownloadedBook(bookId) && (val == null || val != DOWNLOAD_STATUS_START);
    }

    /**
     * Replaces the in-memory list with the parsed preference value, so later contains checks see
     * the stored state.
     */
    public List<String> getDownloadedBook() {
        String ds = getPref("config_book_downloaded_bookinfo", "[]");
        downloadedBooks = ETMan.getMananger().getGson().fromJson(ds,
                List.class);
        return downloadedBooks;
    }

    /**
     * Returns null when no info is stored, because the default "{}" parses to a BookInfo without a
     * book.
     */
    public BookInfo getBookInfo(String bookId) {
        String bookinfo = getPref("config_book_bookinfo_" + bookId, "{}");
        BookInfo bi = ETMan.getMananger().getGson().fromJson(bookinfo,
                BookInfo.class);
        if (bi.getBook() == null) {
            return null;
        } else {
            return bi;
        }
    }

    /**
     * Reloads the list first, so dbs and downloadedBooks are the same object and the added id is
     * included in the saved JSON. The BookInfo snapshot is written only when none is stored yet.
     */
    public void addDownloadedBook(String bookId, Book book) {
        String d = getPref("config_book_downloaded_bookinfo", "[]");
        List<String> dbs = getDownloadedBook();
        if (!downloadedBooks.contains(bookId)) {
            downloadedBooks.add(bookId);
            d = ETMan.getMananger().getGson().toJson(dbs);
            savePref("config_book_downloaded_bookinfo", d);
            if (getBookInfo(bookId) == null) {
                BookInfo bi = new BookInfo(book);
                d = ETMan.getMananger().getGson().toJson(bi);
                savePref("config_book_bookinfo_" + bookId, d);
            }

        }

    }

    public static synchronized BookCacheDataMan getBookDataMan() {
        if (bookDataMan == null) {
            bookDataMan = new BookCacheDataMan();
            bookDataMan.getDownloadedBook();
        }
        return bookDataMan;
    }


    /**
     * Queues every chapter into one concurrent queue drained by five tasks. Each chapter is polled
     * by exactly one worker, and each worker pauses a second after each chapter. An interrupt
     * during the pause is ignored and the worker keeps draining.
     */
    public void cacheBook(final Book book) {
        final ConcurrentLinkedQueue<BookChapter> chapters = new ConcurrentLinkedQueue<BookChapter>();
        for (final BookChapter chapter : book.getChapters()) {
            chapters.add(chapter);
        }
        for (int i = 0; i < 5; i++) {
            TaskMgr.getTaskMgr().executeTask(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        BookChapter bookChapter = chapters.poll();
                        if (bookChapter == null) {
                            break;
                        }
                        cacheBookChapterNotSetContent(book, bookChapter);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Foreground pull that stores non-empty content on the chapter; failures are ignored and no
     * cache-file check is made.
     */
    public void cacheBookChapter(final BookChapter chapter, long bookId) {
        BookDataMan.getBookDataMan().pullBookChapterByUrl(bookId, chapter.getChapter(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object module, String errMsg) {

            }

            @Override
            public void onComplete(Object module, Object obj) {
                BookChapterData bd = (BookChapterData) obj;
                if (!TextUtils.isEmpty(bd.getDatas().getContent())) {
                    chapter.setContent(bd.getDatas().getContent());
                }
            }
        });

    }

    /**
     * Skips chapters that already have a cache file; otherwise pulls in the background and stores
     * non-empty content on the chapter.
     */
    public void cacheBookChapter(final Book book, final BookChapter chapter) {
        if (!BookDataMan.getBookDataMan().existCacheChapterContentFile(String.valueOf(book.getId()), chapter)) {
            BookDataMan.getBookDataMan().pullBookChapterByUrlBackground(book.getId(), chapter.getChapter(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object module, String errMsg) {

                }

                @Override
                public void onComplete(Object module, Object obj) {
                    BookChapterData bd = (BookChapterData) obj;
                    if (!TextUtils.isEmpty(bd.getDatas().getContent())) {
                        chapter.setContent(bd.getDatas().getContent());
                    }
                }
            });
        }
    }

    /**
     * Like cacheBookChapter(Book, BookChapter) but leaves the chapter object unchanged.
     */
    public void cacheBookChapterNotSetContent(final Book book, final BookChapter chapter) {
        if (!BookDataMan.getBookDataMan().existCacheChapterContentFile(String.valueOf(book.getId()), chapter)) {
            BookDataMan.getBookDataMan().pullBookChapterByUrlBackground(book.getId(), chapter.getChapter(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object module, String errMsg) {

                }

                @Override
                public void onComplete(Object module, Object obj) {
                }
            });
        }
    }

    /**
     * Does nothing without a listener. Cached text is set on the chapter and delivered at once on
     * this call. Otherwise the chapter is pulled, and a failure reports "加载错误". A successful
     * response with empty content calls neither callback.
     */
    public void getBookChapter(final Book book, final BookChapter chapter, final BookCacheListener bookCacheListener) {
        if (bookCacheListener != null) {
            String content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), chapter);
            if (!TextUtils.isEmpty(content)) {
                chapter.setContent(content);
                bookCacheListener.onResult(chapter);
            } else {
                BookDataMan.getBookDataMan().pullBookChapterByUrl(book.getId(), chapter.getChapter(), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object module, String errMsg) {
                        bookCacheListener.onError("加载错误");
                    }

                    @Override
                    public void onComplete(Object module, Object obj) {
                        BookChapterData bd = (BookChapterData) obj;
                        if (!TextUtils.isEmpty(bd.getDatas().getContent())) {
                            chapter.setContent(bd.getDatas().getContent());
                            bookCacheListener.onResult(chapter);
                        }
                    }
                });
            }
        }
    }

    public interface BookCacheListener {
        void onResult(BookChapter chapter);

        void onError(String errorMsg);
    }


}
