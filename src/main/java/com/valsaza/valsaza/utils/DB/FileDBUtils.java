/*
 * Reads and writes transfer records in the fileUp and fileDown tables through the shared
 * FileDBHelper connection. Each row maps to a FileInfo. Upload rows are picked by their local path
 * (localurl) and download rows by their remote url, which update, delete and the single lookup use
 * as the match key. Bulk readers return every row as a map, sparse array or list, and
 * deleteLoadInfo renumbers file_id after a delete. Most methods are synchronized on the instance,
 * so calls through one FileDBUtils run one at a time.
 */
package com.valsaza.valsaza.utils.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.valsaza.valsaza.entity.FileInfo;
import com.valsaza.valsaza.utils.view.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDBUtils {
    public static final String UP_TABLE = "fileUp";
    public static final String DOWN_TABLE = "fileDown";
    private Context context;

    public FileDBUtils(Context context) {
        this.context = context;
    }

    /**
     * Any exception while opening is swallowed and null is returned; otherwise it is the writable
     * database of the shared helper.
     */
    public SQLiteDatabase getConnection() {
        SQLiteDatabase database = null;
        try {
            database = FileDBHelper.getInstancere(context).getWritableDatabase();
        } catch (Exception e) {
        }

        return database;
    }


    public synchronized void deleteLoadInfo(String url, String TABLE) {

        SQLiteDatabase database = getConnection();
        // For fileUp the url argument is a local path matched against localurl; for fileDown it is
        // matched against url.
        if (TABLE.equals(UP_TABLE)) {
            database.delete(TABLE, "localurl=?", new String[]{url});
        } else {
            database.delete(TABLE, "url=?", new String[]{url});
        }
        // Renumbers the remaining rows 0..n-1 in cursor order, rewriting each row matched by its
        // own key; e.g. file_ids 0,1,2 with row 1 deleted become 0,1.
        int id = 0;
        Cursor c = select(TABLE);
        while (c.moveToNext()) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
            fileInfo.setFileName(c.getString(c.getColumnIndex("name")));
            fileInfo.setId(id);//保证数据库无空缺id
            fileInfo.setLength(c.getLong(c.getColumnIndex("length")));
            fileInfo.setLocalFile(c.getString(c.getColumnIndex("localurl")));
            fileInfo.setProgress(c.getLong(c.getColumnIndex("progress")));

            if (TABLE.equals(UP_TABLE)) {
                upDateLoadInfo(TABLE, fileInfo, fileInfo.getLocalFile());
            } else {
                upDateLoadInfo(TABLE, fileInfo, fileInfo.getUrl());
            }


            LogUtil.e("DBUtils rest ==  id" + fileInfo.getId() + fileInfo.getFileName());
            id++;
        }
    }

    public synchronized void insterLoadInfo(FileInfo fileInfo, String TABLE) {

        SQLiteDatabase database = getConnection();

        ContentValues cv = new ContentValues();
        // file_id is the row count before the insert, so the first row gets 0 and the next 1,
        // contiguous as long as deleteLoadInfo renumbers after deletes.
        cv.put("file_id", select(TABLE).getCount());
        LogUtil.e("DBUtils InsterInfo ==  id: " + select(TABLE).getCount());
        cv.put("url", fileInfo.getUrl());
        cv.put("name", fileInfo.getFileName());
        cv.put("length", fileInfo.getLength());
        // Both finish and progress receive the current progress; upDateLoadInfo never writes
        // finish again.
        cv.put("finish", fileInfo.getProgress());
        cv.put("localurl", fileInfo.getLocalFile());
        cv.put("progress", fileInfo.getProgress());
        database.insert(TABLE, null, cv);

    }

    public synchronized FileInfo checkLoadInfo(String TABLE, String uploadUrl) {

        SQLiteDatabase database = getConnection();
        // With no matching row the fresh FileInfo is returned unchanged; with several matches each
        // row overwrites the fields, so the last one wins.
        FileInfo fileInfo = new FileInfo();
        Cursor c;
        if (TABLE.equals(UP_TABLE)) {
            c = database.rawQuery("select * from " + TABLE + " where localurl=?",
                    new String[]{uploadUrl});
        } else {
            c = database.rawQuery("select * from " + TABLE + " where url=?",
                    new String[]{uploadUrl});
        }

        while (c.moveToNext()) {

            fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
            fileInfo.setFileName(c.getString(c.getColumnIndex("name")));
            fileInfo.setId(c.getInt(c.getColumnIndex("file_id")));
            fileInfo.setLength(c.getLong(c.getColumnIndex("length")));
            fileInfo.setLocalFile(c.getString(c.getColumnIndex("localurl")));
            fileInfo.setProgress(c.getLong(c.getColumnIndex("progress")));
            LogUtil.e("DBUtils rest ==  id" + fileInfo.getId() + "\n             ==  name :" + fileInfo.getFileName());

        }
        return fileInfo;


    }

    /**
     * Returns the smallest id from 1 up missing from column 1 (file_id, after _id) in the order
     * the query returns rows, e.g. 1,2,4 gives 3, 1,2,3 gives 4 and an empty table gives 1.
     */
    public int getRealId(String TABLE) {
        Cursor cursor = select(TABLE);
        int realid = 1;
        if (cursor.moveToFirst()) {

            do {
                if (realid != cursor.getInt(1)) {
                    return realid;
                }
                realid++;
            } while (cursor.moveToNext());
        }

        return realid;
    }

    //查询全表
    public Cursor select(String TABLE) {
        SQLiteDatabase database = getConnection();
        // All columns and all rows with no ORDER BY; the caller gets the open cursor.
        return database.query(TABLE, null, null, null, null, null, null);

    }

    /**
     * The url argument is only the match key; the row's url column is overwritten with fileInfo's
     * URL. Every column but finish is written, and when no row matches nothing is inserted.
     */
    public synchronized void upDateLoadInfo(String TABLE, FileInfo fileInfo, String url) {

        SQLiteDatabase database = getConnection();
        ContentValues cv = new ContentValues();
        cv.put("file_id", fileInfo.getId());
        cv.put("url", fileInfo.getUrl());
        cv.put("name", fileInfo.getFileName());
        cv.put("length", fileInfo.getLength());
        cv.put("localurl", fileInfo.getLocalFile());
        cv.put("progress", fileInfo.getProgress());
        if (TABLE.equals(UP_TABLE)) {
            database.update(TABLE, cv, "localurl=?", new String[]{url});
        } else {
            database.update(TABLE, cv, "url=?", new String[]{url});
        }
    }

    /**
     * Keyed by the url column even for fileUp, so rows sharing a url keep only the last one; id is
     * the cursor position, not the stored file_id.
     */
    public synchronized Map<String, FileInfo> checkAllLoadInfo(String TABLE) {

        Cursor c = select(TABLE);
        Map<String, FileInfo> loadfiles = new HashMap<String, FileInfo>();

        int id = 0;
        while (c.moveToNext()) {

            FileInfo fileInfo = new FileInfo();
            fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
            fileInfo.setFileName(c.getString(c.getColumnIndex("name")));
            fileInfo.setId(id);
            fileInfo.setLength(c.getLong(c.getColumnIndex("length")));
            fileInfo.setLocalFile(c.getString(c.getColumnIndex("localurl")));
            fileInfo.setProgress(c.getLong(c.getColumnIndex("progress")));

            loadfiles.put(c.getString(c.getColumnIndex("url")), fileInfo);
            id++;

        }


        return loadfiles;


    }

    /**
     * Keys are cursor positions 0..n-1 while each FileInfo id comes from the stored file_id.
     */
    public synchronized SparseArray<FileInfo> checkAllArrayLoadInfo(String TABLE) {
        Cursor c = select(TABLE);
        SparseArray<FileInfo> fileInfos = new SparseArray<FileInfo>();
        int id = 0;
        while (c.moveToNext()) {

            FileInfo fileInfo = new FileInfo();

            fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
            fileInfo.setFileName(c.getString(c.getColumnIndex("name")));
            fileInfo.setId(c.getInt(c.getColumnIndex("file_id")));
            fileInfo.setLength(c.getLong(c.getColumnIndex("length")));
            fileInfo.setLocalFile(c.getString(c.getColumnIndex("localurl")));
            fileInfo.setProgress(c.getLong(c.getColumnIndex("progress")));

            fileInfos.put(id, fileInfo);
            id++;
        }

        return fileInfos;

    }

    /**
     * Rows come back in cursor order with their stored file_id.
     */
    public synchronized List<FileInfo> checkListAllLoadInfo(String TABLE) {

        Cursor c = select(TABLE);
        List<FileInfo> loadfiles = new ArrayList<FileInfo>();

        while (c.moveToNext()) {

            FileInfo fileInfo = new FileInfo();
            fileInfo.setUrl(c.getString(c.getColumnIndex("url")));
            fileInfo.setFileName(c.getString(c.getColumnIndex("name")));
            fileInfo.setId(c.getInt(c.getColumnIndex("file_id")));
            fileInfo.setLength(c.getLong(c.getColumnIndex("length")));
            fileInfo.setLocalFile(c.getString(c.getColumnIndex("localurl")));
            fileInfo.setProgress(c.getLong(c.getColumnIndex("progress")));
            fileInfo.toString();
            loadfiles.add(fileInfo);

        }

        return loadfiles;


    }

    /**
     * Removes every row of the table, so no renumbering is needed afterwards.
     */
    public synchronized void deleteAllLoadInfo(String TABlE) {

        SQLiteDatabase database = getConnection();
        database.delete(TABlE, null, null);

    }
}
