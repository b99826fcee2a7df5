/*
 * Creates and upgrades the SQLite database holding transfer resume progress, with one download
 * table and one upload table of the same shape. getInstance keeps a single lazily built helper,
 * through which LoadDBUtils opens the database.
 */
package com.valsaza.valsaza.utils.DB.loadDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述：下载进度表DB操作类
 */
public class LoadDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "thread.db";
    private static LoadDBHelper helper = null;
    /**
     * Raising this runs onUpgrade, which drops both tables and all saved progress.
     */
    private static int DB_VERSION = 1;
    /**
     * Columns: thread id, url holding the local file path, byte range start and end, and bytes
     * finished. SQLite takes long as a type name with numeric affinity.
     */
    private static final String SQL_CREATE_DOWN = "create table thread_info_down(" +
            "_id integer primary key autoincrement," +
            "thread_id integer,url text,start long,end long,finished long)";
    private static final String SQL_DROP = "drop table if exists thread_info_down";
    private static final String SQL_DROP_UP = "drop table if exists thread_info_up";
    private static final String SQL_CREATE_UP = "create table thread_info_up(" +
            "_id integer primary key autoincrement," +
            "thread_id integer,url text,start long,end long,finished long)";


    public LoadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Later calls return the first instance whatever Context they pass.
     */
    public static LoadDBHelper getInstance(Context context) {
        if (helper == null) {
            helper = new LoadDBHelper(context);
        }
        return helper;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //文件下载表,主键，线程ID，url，起始点，结束点，进度
        sqLiteDatabase.execSQL(SQL_CREATE_DOWN);
        //文件上传表
        sqLiteDatabase.execSQL(SQL_CREATE_UP);


    }

    /**
     * Both tables are dropped, then onCreate creates them again on the same database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(SQL_DROP);
        sqLiteDatabase.execSQL(SQL_DROP_UP);
        onCreate(sqLiteDatabase);
    }
}
