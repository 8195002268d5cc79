/*
 * Hands out DbContext objects for two databases: the helper-managed system database, and a
 * database file opened by path, which by default sits under external storage. Each getter returns
 * a new DbContext, which suits DbContext closing its database after a query.
 */
package com.tormevex.tbook.local.data;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.base.ETApplication;

public class DbSupport {
    public static final String SYSTEM_DATABASE_NAME = "ytool.db";
    public static final int SYSTEM_DATABASE_VERSION = 1;
    public static final String DB_PATH = "/security/db/data.db";

    /**
     * Built once per instance from the external storage root plus DB_PATH; setDbPath replaces it
     * for later getDefaultDB calls.
     */
    private String dbPath = Environment.getExternalStorageDirectory()
            + DB_PATH;

    private DBConnection dbConnection = null;

    public DbSupport() {
        dbConnection = new DBConnection(ETApplication.getInstance());
    }

    public DbContext getSystemDbContext() {
        return new DbContext(dbConnection.getWritableDatabase());
    }

    public DbContext getDefaultDbContext() {
        return new DbContext(getDefaultDB());
    }

    public DbContext getDbContext(String dbPath) {
        return new DbContext(getDB(dbPath));
    }

    public SQLiteDatabase getDefaultDB() {
        return getDB(dbPath);
    }

    /**
     * Opened read-write without the create flag, so the file must already exist or openDatabase
     * throws.
     */
    public SQLiteDatabase getDB(String dbName) {
        return SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}
