package com.tormevex.stat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The stored logs waiting for upload: one JSON text per row, with an increasing id so that a batch
 * can be read and deleted up to the last id seen.
 */
class StatDatabase {
    private static final String TABLE = "stat_logs";
    private final SQLiteDatabase db;

    StatDatabase(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL)");
    }

    /** The number of stored logs. */
    int getCount() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The id of the newest stored log, 0 when none is stored. */
    long getLastId() {
        Cursor cursor = db.rawQuery("SELECT MAX(id) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The logs with ids up to the given one, oldest first; column 0 is the log text. */
    Cursor queryUpTo(long id) {
        return db.rawQuery("SELECT log FROM " + TABLE + " WHERE id <= ? ORDER BY id",
                new String[]{String.valueOf(id)});
    }

    /** Deletes the logs with ids up to the given one. */
    void deleteUpTo(long id) {
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(id)});
    }

    /** Stores one log; returns its row id, or -1 when it could not be stored. */
    long insert(String log) {
        ContentValues values = new ContentValues();
        values.put("log", log);
        return db.insert(TABLE, null, values);
    }

    /** Deletes every stored log. */
    void clear() {
        db.delete(TABLE, null, null);
    }
}
