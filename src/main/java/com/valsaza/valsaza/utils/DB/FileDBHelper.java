/*
 * Opens the SQLite database test.db at version 1 and, on first creation, makes two tables, fileUp
 * and fileDown, with the same columns for a transfer's id, remote url, local path, name, length
 * and progress.
 */
package com.valsaza.valsaza.utils.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDBHelper extends SQLiteOpenHelper {

    // 数据库版本
    public static int SQLITE_VERSION = 1;
    //数据库名称
    public static final String SQLITE_NAME = "test.db";

    /**
     * Shared by every FileDBUtils through getInstancere.
     */
    private static FileDBHelper helper;

    /**
     * Creates the helper on first call and returns the same one afterwards, so the Context passed
     * first is the one it keeps.
     */
    public static FileDBHelper getInstancere(Context context) {
        if (helper == null) {
            helper = new FileDBHelper(context);
        }
        return helper;
    }

    public FileDBHelper(Context context) {
        super(context, SQLITE_NAME, null, SQLITE_VERSION);
    }

    //创建表
    public static final String SQL_CREATE_UP = "create table " + "fileUp" + "(_id integer primary key autoincrement,"
            + "file_id integer," + "url text," + "localurl text,"
            + "name text," + "length long,"
            + "finish long," + "progress long)";

    /**
     * Same columns as fileUp; FileDBUtils matches download rows by url and upload rows by
     * localurl.
     */
    public static final String SQL_CREATE_DOWN = "create table " + "fileDown" + "(_id integer primary key autoincrement,"
            + "file_id integer," + "url text,"
            + "localurl text," + "name text,"
            + "length long," + "finish long,"
            + "progress long)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, creating both tables at once.
        db.execSQL(SQL_CREATE_UP);
        db.execSQL(SQL_CREATE_DOWN);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
