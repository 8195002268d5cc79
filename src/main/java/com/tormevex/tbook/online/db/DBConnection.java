/*
 * Opens the app's own SQLite database under the name and version from DbSupport. When the file is
 * first created, onCreate makes the news, category and wordbook tables. The tables BookHSQLDataMan
 * uses are created later, on demand, by its check methods.
 */
package com.tormevex.tbook.online.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

    public DBConnection(Context context) {
        super(context, DbSupport.SYSTEM_DATABASE_NAME, null, DbSupport.SYSTEM_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table news(id bigint auto_increment,newsId int,title varchar(200),version int,content text,channel varchar(50),primary key(id));");
        db.execSQL("create table favarite_category(id bigint auto_increment,category varchar(200) ,primary key(id));");
        db.execSQL("create table wordbook(id bigint auto_increment,word varchar(200),time bigint(20),content text, primary key(id));");
    }

    /**
     * Empty, so a version change leaves existing tables untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
