/*
 * SQLiteOpenHelper for the wordbook file, named and versioned by DbManager. onCreate makes
 * favorite_word only when the file is first created, and onUpgrade does nothing.
 * HistoryManager.ensureTable creates its own table on demand.
 */
package com.tormevex.ebase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordbookHelper extends SQLiteOpenHelper {

    public WordbookHelper(Context context) {
        super(context, DbManager.DB_NAME, null, DbManager.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favorite_word(id bigint auto_increment,newsId int,saveTime bigint,word varchar(200),content text,primary key(id));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
