/*
 * Wraps one SQLiteDatabase, runs statements with string arguments and returns rows as string
 * arrays. queryList, queryUnique and executeSQL each close the database when done, so a context
 * serves one such call and callers fetch a new one per statement. execSQL leaves the database
 * open. On a closed database the methods do nothing and return an empty result.
 */
package com.tormevex.tbook.online.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {

	private SQLiteDatabase db;

	public DbContext(SQLiteDatabase db) {
		super();
		this.db = db;
	}

	/**
	 * 查询列表
	 * @param sql:要执行的查询sql语句
	 * @param array:参数数组
	 */
	public List<String[]> queryList(String sql,String[] array) {
		List<String[]> list = new ArrayList<String[]>();
		if(db.isOpen()) {
			Cursor cur = db.rawQuery(sql, array);

			// Every column is read with getString, so numbers come back as text and SQL nulls as
			// null entries.
			int length = cur.getColumnCount();
			String[] strings = null;
			while (cur.moveToNext()) {
				strings = new String[length];
				for (int i = 0; i < length; i++) {
					strings[i] = cur.getString(i);
				}
				list.add(strings);
				strings = null;
			}
			cur.close();
			// After this close, later calls on the same context find isOpen false and return an
			// empty list.
			db.close();
		}
		return list;
	}

	/**
	 * 查询某个字段的值,如：select wid from word where word = 'impossible'
	 * @param sql
	 * @param array
	 * @return 返回查询的这个字段的值
	 */
	public String queryUnique(String sql,String[] array) {
		// Stays empty when no row matches or when the database is closed.
		String str = "";
		if(db.isOpen()) {
			Cursor cur = db.rawQuery(sql, array);
			if (cur.moveToNext()) {
				str = cur.getString(0);
			}
			cur.close();
			db.close();
		}
		return str;
	}

	/**
	 * 执行增删改SQL
	 * 
	 * @param sql
	 * @param array
	 */
	public void executeSQL(String sql, String[] array) {
		if(db.isOpen()) {
			db.execSQL(sql, array);
			db.close();
		}
	}

	/**
	 * 执行无占位符SQL语句
	 * 
	 * @param sql
	 */
	public void execSQL(String sql) {
		if(db.isOpen()) {
			db.execSQL(sql);
		}
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}
}
