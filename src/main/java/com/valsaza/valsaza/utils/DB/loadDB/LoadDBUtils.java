/*
 * Reads and writes resume-progress rows in the table that loadType names. Every method opens the
 * shared writable database through LoadDBHelper. Rows are matched by the url column, which the
 * transfer tasks fill with the local file path, and updates also match thread_id. getThread calls
 * isExists first, so an empty table yields an empty list without a url query.
 */
package com.valsaza.valsaza.utils.DB.loadDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsaza.valsaza.entity.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：下载进度表DB操作类
 */
public class LoadDBUtils implements LoadDBInteface {
    private Context context;
    /**
     * Concatenated into SQL as the table name, so it must be thread_info_down or thread_info_up;
     * only values go through placeholders.
     */
    private String loadType;

    public LoadDBUtils(Context context,String loadType) {
        this.context = context;
        this.loadType=loadType;
    }

    /**
     * 获取连接
     */
    private SQLiteDatabase getConnection() {
        // If getWritableDatabase throws, the exception is dropped and null is returned.
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase =LoadDBHelper.getInstance(context).getWritableDatabase();
        } catch (Exception e) {
        }
        return sqLiteDatabase;
    }

    /**
     * 删除所有数据
     */
    @Override
    public void deleteAllThread() {
        SQLiteDatabase sqLiteDatabase=getConnection();
        sqLiteDatabase.delete(loadType, null, null);
    }

    /**
     * 删除指定数据
     */
    @Override
    public void deleteThread(String url) {
        SQLiteDatabase sqLiteDatabase=getConnection();
        // Removes every row for that path, so the next getThread returns nothing and the transfer
        // starts over.
        sqLiteDatabase.delete(loadType, "url=?", new String[]{url});
    }

    /**
     * 插入数据
     */
    @Override
    public void insertThread(ThreadInfo threadInfo) {
        SQLiteDatabase sqLiteDatabase=getConnection();
        ContentValues contentValues=new ContentValues();

        contentValues.put("start", threadInfo.getStart());
        contentValues.put("thread_id", threadInfo.getId());
        contentValues.put("end", threadInfo.getEnd());
        contentValues.put("url", threadInfo.getUrl());
        contentValues.put("finished", threadInfo.getFinish());
        sqLiteDatabase.insert(loadType, null, contentValues);
    }

    /**
     * 根据url更新thread的下载进度
     */
    @Override
    public void upDateThread(String url, int thread_id, long finished) {
        SQLiteDatabase sqLiteDatabase=getConnection();
        // Only finished changes; start and end stay as inserted. When no row matches both url and
        // thread_id, nothing is updated.
        sqLiteDatabase.execSQL("update "+loadType+" set finished = ?  where url = ? and thread_id=?",
                new Object[]{finished, url,thread_id});
    }

    /**
     * 根据url查询线程信息
     */
    @Override
    public List<ThreadInfo> getThread(String url) {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        // isExists() returns true when the table has no rows, so rows are read only when it has some.
        if (!isExists()) {
            SQLiteDatabase sqLiteDatabase=getConnection();
            Cursor cursor = sqLiteDatabase.rawQuery("select * from "+loadType+" where url=?",
                    new String[]{url});
            while (cursor.moveToNext()) {
                // Each row becomes a ThreadInfo whose id is thread_id, not the _id key.
                String urlString = cursor.getString(cursor.getColumnIndex("url"));
                int id = cursor.getInt(cursor.getColumnIndex("thread_id"));
                long start = cursor.getLong(cursor.getColumnIndex("start"));
                long end = cursor.getLong(cursor.getColumnIndex("end"));
                long finished = cursor.getLong(cursor.getColumnIndex("finished"));
                ThreadInfo thread = new ThreadInfo(id, urlString, start, end, finished);
                list.add(thread);
            }
        }
        return list;
    }

    /**
     * 查询Thread数据表，表中没有数据时返回true
     */
    @Override
    public boolean isExists() {
        SQLiteDatabase sqLiteDatabase=getConnection();
        Cursor cursor = sqLiteDatabase.query(loadType, null, null, null, null, null, null);
        // An empty table gives true and a table with any row gives false; a null cursor gives
        // false.
        return cursor != null && !cursor.moveToNext();
    }
}
