/*
 * Hands out DbContext objects for SQLite databases. The app's own database comes through
 * DBConnection. Any other file is opened directly by path, by default data.db under a folder on
 * external storage. Each getSystemDbContext call wraps the helper's writable database again, which
 * reopens it after an earlier context closed it.
 */
package com.tormevex.tbook.online.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.base.ETApplication;

public class DbSupport {
	public static final String DB_PATH = "/security/db/data.db";
	public static final String SYSTEM_DATABASE_NAME = "rbook.db";
	public static final int SYSTEM_DATABASE_VERSION = 1;

	// ------------------------------------ 默认数据库 ---------------------------
	// 数据库的存储位置：在SDcard目录下
	private String dbPath = Environment.getExternalStorageDirectory() + DB_PATH;
	/**
	 * Each DbSupport instance builds its own helper from the application instance.
	 */
	private DBConnection dbConn = new DBConnection(
			ETApplication.getInstance());

	/**
	 * 获得系统数据库的访问上下文
	 * 
	 * @return
	 */
	public DbContext getSystemDbContext() {
		// A new context per call, since earlier contexts close the database after their single
		// statement.
		DbContext dbContext = new DbContext(dbConn.getWritableDatabase());
		return dbContext;
	}

	/**
	 * 获得默认数据库的访问上下文,默认的数据库对应的db文件在SDcard目录下
	 * 
	 * @return
	 */
	public DbContext getDefaultDbContext() {
		DbContext dbContext = new DbContext(getDefaultDB());
		return dbContext;
	}

	/**
	 * 获得指定数据库的访问上下文对象
	 * 
	 * @param path
	 * @return
	 */
	public DbContext getDbContext(String path) {
		DbContext dbContext = new DbContext(getDB(path));
		return dbContext;
	}

	/**
	 * 获取默认路径下的SQLiteDatabase对象
	 * 
	 * @return
	 */
	public SQLiteDatabase getDefaultDB() {
		return getDB(dbPath);
	}

	/**
	 * 获取数据库的连接
	 * 
	 * @param path
	 * @return
	 */
	public SQLiteDatabase getDB(String path) {
		// Opens read-write without the create flag, so the file at the path must already exist.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		return db;
	}

	public String getDbPath() {
		return dbPath;
	}

	public void setDbPath(String dbPath) {
		this.dbPath = dbPath;
	}
}
