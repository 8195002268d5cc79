/*
 * Wraps one SQLiteDatabase for one-shot use. queryRows and queryValue read results as strings and
 * then close the database, and executeWithArgs closes after running, while execute leaves it open.
 * Each query or execute method skips its work when the database is already closed.
 */
package com.tormevex.ebase.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
    private SQLiteDatabase database;

    public SqlHelper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * 查询所有行，每行的列以字符串返回；查询后关闭数据库
     *
     * @param sql
     * @param sqlParams
     * @return
     */
    public List<String[]> queryRows(String sql, String[] sqlParams) {
        List<String[]> rows = new ArrayList<String[]>();
        if (database.isOpen()) {
            Cursor cut = database.rawQuery(sql, sqlParams);
            // Every column is read with getString, so numbers come back as text and SQL NULL as
            // null.
            int columnCount = cut.getColumnCount();
            while (cut.moveToNext()) {
                String[] row = new String[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    String string = cut.getString(i);
                    row[i] = string;
                }
                rows.add(row);
            }
            cut.close();
            database.close();
        }
        return rows;
    }

    public String queryValue(String sql, String[] sqlParams) {
        // Only the first column of the first row is read. The initial value is returned when there
        // is no row or the database is closed.
        String value = "";
        if (database.isOpen()) {
            Cursor cut = database.rawQuery(sql, sqlParams);
            if (cut.moveToNext()) {
                String string = cut.getString(0);
                value = string;
            }
            cut.close();
            database.close();
        }
        return value;
    }

    public void execute(String sql) {
        if (database.isOpen()) {
            // Unlike executeWithArgs, this leaves the database open, so the same helper can run
            // further statements.
            database.execSQL(sql);
        }
    }
    public void executeWithArgs(String sql,String[] args) {
        if (database.isOpen()) {
            database.execSQL(sql,args);
            database.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

}
