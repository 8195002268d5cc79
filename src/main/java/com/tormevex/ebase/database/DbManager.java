/*
 * Opens SQLite databases and wraps each in a SqlHelper. The target is either the wordbook database
 * managed by WordbookHelper, or a file opened read-write by path, which defaults to a fixed
 * location under external storage. Each open call returns a fresh SqlHelper. Because SqlHelper
 * closes its database after a query or argument statement, callers open again for each operation.
 */
package com.tormevex.ebase.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.base.ETApplication;

/**
 * 访问sqlite数据库接口
 */
public class DbManager {

    public static final String SECURITY_DB_PATH = "/security/db/data.db";
    public static final String DB_NAME = "wordbook.db"; // 保存的数据库文件名
    public static final int DB_VERSION = 1; // 数据库版本
    private String dbPath;
    private WordbookHelper wordbookHelper;

    public DbManager() {
        // The path is fixed here, and setDbPath later changes which file openExternal and
        // openDefaultDatabase use.
        dbPath = Environment.getExternalStorageDirectory() + SECURITY_DB_PATH;
        wordbookHelper = new WordbookHelper(ETApplication.getInstance());
    }

    public SqlHelper openWordbook() {
        SQLiteDatabase db = wordbookHelper.getWritableDatabase();
        return new SqlHelper(db);
    }

    /**
     * 打开默认数据路径，返回操作对象
     *
     * @return 数据库操作帮助类
     */
    public SqlHelper openExternal() {
        return new SqlHelper(openDefaultDatabase());
    }

    /**
     * 打开数据路径，返回操作对象
     *
     * @param path
     * @return 数据库操作帮助类
     */
    public SqlHelper openWordbookAt(String path) {
        return new SqlHelper(openDatabase(path));
    }

    /**
     * 默认路径的数据库操作对象
     *
     * @return
     */
    public SQLiteDatabase openDefaultDatabase() {
        return openDatabase(dbPath);
    }

    /**
     * 以读写方式获得路径上数据库的对象
     *
     * @param dbPath
     * @return
     */
    public SQLiteDatabase openDatabase(String dbPath) {
        // Without a create flag, a missing file makes SQLiteDatabase.openDatabase throw instead of
        // creating the database.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

}
