package com.tormevex.tbook.local.data;

import com.tormevex.base.ETMan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton store of the shelf's local books in the local database: table local_book for the books
 * added to the shelf, local_share_book and local_share_book_temp for shared ones. Each row keeps the
 * file path, the time it was added and the LocalBook as JSON. Every public method is synchronized.
 */
public class HSQLDataMan extends DbSupport {
    private static final String[] TABLES = {"local_book", "local_share_book", "local_share_book_temp"};
    private static HSQLDataMan dbDataManager;

    /**
     * Synchronized on the class, so two first callers cannot build two instances. The tables are
     * checked only once, when the instance is created.
     */
    public static synchronized HSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new HSQLDataMan();
            dbDataManager.checkTables();
        }
        return dbDataManager;
    }

    private HSQLDataMan() {
    }

    /**
     * Creates the three tables when they are missing.
     */
    private synchronized void checkTables() {
        for (String table : TABLES) {
            // The table name is concatenated because a placeholder cannot stand for an identifier.
            // Names come only from TABLES.
            getSystemDbContext().executeSQL("create table if not exists " + table
                    + "(id integer primary key autoincrement,localPath text,time bigint(20),content text)", new String[]{});
        }
    }

    /**
     * The shelf's local books, newest first; each has its added time as "yyyy-MM-dd HH:mm".
     */
    public synchronized List<LocalBook> listLocalBooks() {
        List<LocalBook> books = new ArrayList<LocalBook>();
        List<String[]> rows = getSystemDbContext().queryList(
                "select content,time from local_book order by time desc, id desc", new String[]{});
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String[] row : rows) {
            LocalBook book = fromJson(row[0]);
            // Rows whose JSON cannot be parsed are skipped, not listed.
            if (book != null) {
                try {
                    // time holds epoch milliseconds as text. If it does not parse, the book is
                    // still listed with its time unset.
                    book.setTime(format.format(new Date(Long.parseLong(row[1]))));
                } catch (NumberFormatException e) {
                }
                books.add(book);
            }
        }
        return books;
    }

    public synchronized void saveLocalBook(LocalBook book) {
        save("local_book", book);
    }

    /**
     * Removes the shelf row of the book's file.
     */
    public synchronized void deleteLocalBook(LocalBook book) {
        // Removes every row with this path, including rows left by repeated saves.
        getSystemDbContext().executeSQL("delete from local_book where localPath = ?",
                new String[]{book.getLocalPath()});
    }

    /**
     * The shelf book of that file, or null when there is no row.
     */
    public synchronized LocalBook queryLocalBookByPath(String path) {
        return query("local_book", path);
    }

    public synchronized LocalBook queryLocalShareBookByPath(String path) {
        return query("local_share_book", path);
    }

    public synchronized void saveLocalShareBook(LocalBook book) {
        save("local_share_book", book);
    }

    public synchronized void saveLocalShareBookTemp(LocalBook book) {
        save("local_share_book_temp", book);
    }

    private void save(String table, LocalBook book) {
        // Always inserts a new row, so saving the same path twice leaves two rows. The time is the
        // moment of saving.
        getSystemDbContext().executeSQL("insert into " + table + "(localPath,time,content) values(?,?,?)",
                new String[]{book.getLocalPath(), String.valueOf(System.currentTimeMillis()),
                        ETMan.getMananger().getGson().toJson(book)});
    }

    private LocalBook query(String table, String path) {
        List<String[]> rows = getSystemDbContext().queryList(
                "select content from " + table + " where localPath = ? limit 1", new String[]{path});
        return rows.isEmpty() ? null : fromJson(rows.get(0)[0]);
    }

    private LocalBook fromJson(String json) {
        try {
            // Any Gson failure, including malformed JSON, gives null instead of an exception.
            return ETMan.getMananger().getGson().fromJson(json, LocalBook.class);
        } catch (Exception e) {
            return null;
        }
    }
}
