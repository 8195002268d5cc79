/*
 * Wraps one SQLiteDatabase, runs queries and statements on it and turns cursor rows into string
 * arrays.
 */
package com.tormevex.tbook.local.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext{

	private SQLiteDatabase db;
	
	public DbContext(SQLiteDatabase dbs){
		this.db = dbs;
	}
	
	/**
	 * Each row becomes a String array with one entry per column, read with cursor.getString. The
	 * database is closed afterwards, so a later call on this context finds it closed and returns
	 * an empty list.
	 */
	public List<String[]> queryList(String sql,String[] params){
		 List<String[]> res = new ArrayList<String[]>();
		 if(db.isOpen()==true){
			 Cursor cursor = db.rawQuery(sql,params);
			 int coumn = cursor.getColumnCount();
			 while(cursor.moveToNext()){
				 String[] aa = new String[coumn];
				 for(int i=0;i<coumn;i++){
					 aa[i]=cursor.getString(i);
				 }
				 res.add(aa);
			 }
			 cursor.close();
			 db.close();
		 }
		 return res;
	}
	
	
	/**
	 * Returns the first column of the first row, or an empty string when there are no rows or the
	 * database is already closed.
	 */
	public String queryUnique(String sql,String[] params ){
		String res = "";
		if(db.isOpen()==true){
			Cursor cursor = db.rawQuery(sql,params);
			if(cursor.moveToNext()){
				String value = cursor.getString(0);
				res = value;
			}
			cursor.close();
			db.close();
		}
		return res;
	}
	
	public void executeSQL(String sql,String[] params){
		if(db.isOpen()){
			db.execSQL(sql,params);
			db.close();
		}
	}
	/**
	 * Unlike executeSQL, this leaves the database open, so further calls can follow.
	 */
	public void execSQL(String sql){
		if(db.isOpen()){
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
