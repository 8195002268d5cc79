/*
 * Opens the app's system SQLite database, named and versioned by DbSupport constants, and builds
 * its schema.
 */
package com.tormevex.tbook.local.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

	public DBConnection(Context context){
		super(context,DbSupport.SYSTEM_DATABASE_NAME,null,DbSupport.SYSTEM_DATABASE_VERSION);
	}
	
	/**
	 * Runs once, when the database file is first created, and creates the news, favarite_category,
	 * wordbook and web_addr tables.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table news(id bigint auto_increment,newsId int,title varchar(200),version int,content text,channel varchar(50),primary key(id));");
		db.execSQL("create table favarite_category(id bigint auto_increment,category varchar(200) ,primary key(id));");
		db.execSQL("create table wordbook(id bigint auto_increment,word varchar(200),time bigint(20),content text, primary key(id));");
		db.execSQL("create table web_addr(id bigint auto_increment,title varchar(200),url text,time bigint(20),content text,clientId varchar(100), primary key(id));");
	}

	/**
	 * Raising SYSTEM_DATABASE_VERSION calls this method, which leaves existing tables and data
	 * unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
