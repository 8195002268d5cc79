/*
 * Stores a reader's favourite books, reading history and downloaded chapters in three tables of
 * the app's SQLite database, keeping each Book as Gson JSON in a content column and rebuilding it
 * on read. A single instance is built lazily and makes sure each table exists before it is handed
 * out. Every statement fetches a new DbContext from DbSupport, because each query or update on a
 * context closes its database afterwards. All public methods are synchronized on the one instance,
 * so calls through it run one at a time. History and favourites are linked: deleting a book's
 * history entry also refreshes that book's favourite time.
 */
package com.tormevex.tbook.online.db;

import com.google.gson.Gson;
import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.FavoriteBook;

import java.util.ArrayList;
import java.util.List;

public class BookHSQLDataMan extends DbSupport {
    /**
     * Lazily built single instance; it is only created and checked inside getDbDataManager.
     */
    private static BookHSQLDataMan dbDataManager;

    public static synchronized BookHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new BookHSQLDataMan();
            // The three table checks run once, right after construction and before the instance is
            // returned, so later callers can assume the tables exist.
            dbDataManager.checkFavoriteBook();
            dbDataManager.checkHistoryRead();
            dbDataManager.checkBookDownload();
        }
        return dbDataManager;
    }

    private BookHSQLDataMan() {
    }

    /**
     * Probes the table with a one-row select and treats any exception from the probe as a missing
     * table, which it then creates. The create goes through execSQL, which leaves the database
     * open.
     */
    public synchronized void checkBookDownload() {
        try {
            getSystemDbContext().queryList(
                    "select id from book_download limit 1", new String[]{});
        } catch (Exception e) {
            getSystemDbContext()
                    .execSQL(
                            "create table book_download(id bigint auto_increment,bookId bigint(20),chapterId bigint(20),time bigint(20), primary key(id));");
        }
    }

    /**
     * Same probe-then-create pattern, for favourites stored as a title plus JSON content.
     */
    public synchronized void checkFavoriteBook() {
        try {
            getSystemDbContext().queryList(
                    "select id from favorite_book limit 1", new String[]{});
        } catch (Exception e) {
            getSystemDbContext()
                    .execSQL(
                            "create table favorite_book(id bigint auto_increment,bookId bigint(20),time bigint(20),title varchar(200),content text, primary key(id));");
        }
    }

    /**
     * Counts download rows for one book and chapter pair. An empty result or a count that does not
     * parse as an int gives 0. String.valueOf turns a null id into the text "null".
     */
    public synchronized int getBookDownloadCount(Long bookId, Long chapterId) {
        int count = 0;
        List<String[]> list = getSystemDbContext().queryList(
                "select count(*) from book_download where bookId = ? and chapterId = ?",
                new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
        if (list != null && list.size() > 0) {
            try {
                count = Integer.parseInt(list.get(0)[0]);
            } catch (NumberFormatException e) {
            }
        }

        return count;
    }

    /**
     * Same count over every chapter of one book; three recorded chapters give 3.
     */
    public synchronized int getBookDownloadCount(Long bookId) {

        int count = 0;
        List<String[]> list = getSystemDbContext().queryList(
                "select count(*) from book_download where bookId = ? ",
                new String[]{String.valueOf(bookId)});
        if (list != null && list.size() > 0) {
            try {
                count = Integer.parseInt(list.get(0)[0]);
            } catch (NumberFormatException e) {
            }
        }
        return count;
    }

    /**
     * Records a chapter download only once. It returns true after inserting a row stamped with the
     * current time, and false when the pair is already present. The check and the insert use
     * separate contexts but run together under this instance's lock.
     */
    public synchronized boolean insertBookDownload(Long bookId, Long chapterId) {
        if (getBookDownloadCount(bookId, chapterId) <= 0) {
            getSystemDbContext()
                    .executeSQL(
                            "insert into book_download(bookId,chapterId,time) values(?,?,?)",
                            new String[]{String.valueOf(bookId),
                                    String.valueOf(chapterId),
                                    String.valueOf(System.currentTimeMillis())});
            return true;
        }
        return false;
    }


    /**
     * 删除阅读记录
     */
    public synchronized void deleteHistoryRead(Book book) {
        String bookId = String.valueOf(book.getId());
        getSystemDbContext().executeSQL("delete from history_read where bookid = ?",
                new String[]{bookId});
        // Refreshing the favourite's time moves the book to the top of listFavoriteBook, which
        // orders by time descending. No row changes when the book is not a favourite.
        updateBookReadTime(bookId);
    }

    /**
     * Clears all reading history; favourites are left as they are.
     */
    public synchronized void deleteHistoryRead() {
        getSystemDbContext().executeSQL("delete from history_read", new String[]{});
    }

    /**
     * 保存阅读记录
     */
    public synchronized void saveHistoryRead(Book book) {
        // Delete-then-insert keeps one history row per book for saves made here and stamps it with
        // the current time, so a re-read book moves to the front of listHistoryRead. Through
        // deleteHistoryRead this also refreshes its favourite time.
        if (isExistHistoryRead(book.getId())) {
            deleteHistoryRead(book);
        }
        Gson gson = ETMan.getMananger().getGson();
        String json = gson.toJson(book);
        getSystemDbContext().executeSQL(
                "insert into history_read(time,bookid,title,content) values(?,?,?,?)",
                new String[]{String.valueOf(System.currentTimeMillis()),
                        String.valueOf(book.getId()), book.getTitle(), json});
    }

    /**
     * 阅读记录是否存在
     */
    public synchronized boolean isExistHistoryRead(long favoriteBookId) {
        // True when any history row carries this book id.
        List<String[]> list = getSystemDbContext()
                .queryList(
                        "select bookid from history_read where bookid = ?",
                        new String[]{String.valueOf(favoriteBookId)});
        return list != null && list.size() > 0;
    }

    public synchronized List<Book> listHistoryRead() {
        List<Book> books = new ArrayList<Book>();
        // Newest first and capped at 200 rows, so older entries stay in the table but are not
        // returned.
        List<String[]> lists = getSystemDbContext()
                .queryList(
                        "select time,bookid,title,content from history_read order by time desc limit 200",
                        new String[]{});
        for (String[] arr : lists) {
            Gson gson = ETMan.getMananger().getGson();
            String json = arr[3];
            Book book = gson.fromJson(json, Book.class);
            // The row's time column, in epoch milliseconds, is set on the Book as text and takes
            // the place of any time in the stored JSON.
            book.setTime(arr[0]);
            books.add(book);
        }
        return books;
    }

    /**
     * Same probe-then-create pattern, for the history table.
     */
    public synchronized void checkHistoryRead() {
        try {
            getSystemDbContext().queryList(
                    "select id from history_read limit 1", new String[]{});
        } catch (Exception e) {
            getSystemDbContext()
                    .execSQL(
                            "create table history_read(id bigint auto_increment,time bigint(20),bookid bigint(20),title text,content text, primary key(id));");
        }
    }

    public synchronized List<FavoriteBook> listFavoriteBook() {
        List<String[]> lists = getSystemDbContext().queryList(
                "select id,time,content from favorite_book order by time desc",
                new String[]{});
        List<FavoriteBook> books = new ArrayList<FavoriteBook>();
        for (String[] arr : lists) {
            Gson gson = ETMan.getMananger().getGson();
            String json = arr[2];
            Book book = gson.fromJson(json, Book.class);
            FavoriteBook fb = new FavoriteBook();
            fb.setBook(book);
            // The favourite time comes from the time column, which updateBookReadTime refreshes,
            // so recently read favourites sort first.
            fb.setTime(Long.parseLong(arr[1]));
            books.add(fb);
        }
        return books;
    }

    /**
     * Same rows and order as listFavoriteBook, but returns the Book objects without their times.
     */
    public synchronized List<Book> listFavoriteSimpleBook() {
        List<String[]> lists = getSystemDbContext().queryList(
                "select id,time,content from favorite_book order by time desc",
                new String[]{});
        List<Book> books = new ArrayList<Book>();
        for (String[] arr : lists) {
            Gson gson = ETMan.getMananger().getGson();
            String json = arr[2];
            Book book = gson.fromJson(json, Book.class);
            books.add(book);
        }
        return books;
    }

    /**
     * Number of favourite rows. An empty result or an unparsable count gives 0.
     */
    public synchronized int listFavorBookSize() {
        int count = 0;
        List<String[]> list = getSystemDbContext().queryList(
                "select count(*) from favorite_book ", new String[]{});
        if (list != null && list.size() > 0) {
            try {
                count = Integer.parseInt(list.get(0)[0]);
            } catch (NumberFormatException e) {
            }
        }
        return count;
    }

    /**
     * Joins favourite book ids, most recently added first, each followed by a comma. Adding 7 and
     * then 12 gives "12,7,", and no favourites give an empty string.
     */
    public synchronized String listBookIds() {
        List<String[]> lists = getSystemDbContext().queryList(
                "select bookId,time from favorite_book order by id desc",
                new String[]{});
        StringBuilder sb = new StringBuilder("");
        for (String[] arr : lists) {
            sb.append(arr[0]).append(",");
        }
        return sb.toString();
    }


    /**
     * Removes every favourite row for this book's id.
     */
    public synchronized void deleteFavoriteBook(Book book) {
        getSystemDbContext().executeSQL(
                "delete from favorite_book where bookId = ?",
                new String[]{String.valueOf(book.getId())});
    }

    public synchronized void deleteFavoriteBook(List<String> deleteList) {
        // one bound placeholder per id
        StringBuilder deleteWhere = new StringBuilder("");
        for (String id : deleteList) {
            deleteWhere.append("?").append(",");
        }
        String ids = deleteWhere.toString();
        // Trims the last comma, so three ids give "?,?,?". The placeholders are bound to the ids
        // in list order.
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        String sql = "delete from favorite_book where bookId  in (" + ids + ")";
        getSystemDbContext().executeSQL(sql, deleteList.toArray(new String[0]));
    }

    /**
     * Sets the favourite's time to now; no row changes when the book is not a favourite.
     */
    public synchronized void updateBookReadTime(String bookId) {
        getSystemDbContext()
                .executeSQL(
                        "update favorite_book set time = ? where bookId = ?",
                        new String[]{String.valueOf(System.currentTimeMillis()),
                                bookId});
    }

    /**
     * Replaces only the stored JSON of an existing favourite and keeps its time and title. Nothing
     * is inserted when the book is not a favourite.
     */
    public synchronized void updateBookContent(Book fb) {
        Gson gson = ETMan.getMananger().getGson();
        String json = gson.toJson(fb);
        String bookId = String.valueOf(fb.getId());
        getSystemDbContext().executeSQL(
                "update favorite_book set  content = ? where bookId = ?",
                new String[]{json, bookId});
    }

    public synchronized void saveFavoriteBook(Book book) {
        // Skipped for a null book, a null id or a book already saved, so this method stores each
        // book id as a favourite at most once. The id is unboxed for isExistBook only after the
        // null check.
        if (book != null && book.getId() != null && !isExistBook(book.getId())) {
            Gson gson = ETMan.getMananger().getGson();
            String json = gson.toJson(book);
            getSystemDbContext().executeSQL(
                    "insert into favorite_book(time,title ,bookId,content ) values(?,?,?,?)",
                    new String[]{String.valueOf(System.currentTimeMillis()),
                            book.getTitle(), String.valueOf(book.getId()), json});
        }
    }

    public synchronized boolean isExistBook(long bookId) {
        // The id is a long, so it goes into the SQL as digits rather than as a bound argument.
        String sql = "select id,time from favorite_book where bookId = " + bookId;
        List<String[]> list = getSystemDbContext().queryList(sql, new String[]{});
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

}
