/*
 * Reads and writes rows of the local folder table, matching rows by their name column and mapping
 * each row to and from a FolderInfo's nickname and type. Each data method fetches the shared
 * writable database through getConnection and is synchronized on this instance, so calls made
 * through one FolderDBUtils object run one at a time.
 */
package com.valsaza.valsaza.utils.DB.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsaza.valsaza.entity.FolderInfo;

import java.util.ArrayList;
import java.util.List;

public class FolderDBUtils {
	private Context context;
	public FolderDBUtils(Context context){
		this.context = context;
	}
	//公共的数据库连接
	public SQLiteDatabase getConnection(){
		SQLiteDatabase sqliteDatabase = null;
		try {
			// Any exception while opening is caught here, and null is returned instead of a
			// database.
			sqliteDatabase = FolderDBHelper.getInstance(context).getWritableDatabase();
		} catch (Exception e) {}
		return sqliteDatabase;
	}
	
	/**
	 * 删除数据库中的文件夹记录
	 */
	public  synchronized void deleteInfo(String name){
		SQLiteDatabase database = this.getConnection();
		String where = "name=?";
		// Removes every row whose name equals the argument, so all rows sharing that name go; a
		// name with no row deletes nothing.
		database.delete("folder", where, new String[] { name});
	}
	

	
	/**
	 * 向数据库中添加记录
	 * @param info
	 * 文件夹记录
	 */
	public synchronized void insterInfo(FolderInfo info){
		SQLiteDatabase database = this.getConnection();
		ContentValues cv = new ContentValues();
		cv.put("name", info.getNikeName());
		cv.put("type", info.getType());
		// The table puts no uniqueness rule on name, so inserting the same name twice yields two
		// rows.
		database.insert("folder", null,cv);
	}
	
	/**
	 * 用来修改某条数据
	 * @param name
	 * 修改条件
	 * @param info
	 * 需要修改为的数据
	 */
	public synchronized void upDataInfo(String name,FolderInfo info){
		SQLiteDatabase database = this.getConnection();
		ContentValues cv = new ContentValues();
		cv.put("name",info.getNikeName());
		cv.put("type",info.getType());
		String where = "name=?";
		// Every row whose name matches is overwritten with both fields of info, which can also
		// rename it.
		database.update("folder", cv, where, new String[]{name});
	}
	
	
	/**
	 * 检索数据库中的文件夹数据
	 */
	public  synchronized List<FolderInfo> checkInfoAll(){
		SQLiteDatabase database = this.getConnection();
		List<FolderInfo> loadfiles = new ArrayList<FolderInfo>();
		// Null arguments select all columns of all rows, with no filter and no ordering.
		Cursor c = database.query("folder", null, null, null, null, null, null);
		while(c.moveToNext()){
			FolderInfo info = new FolderInfo();
			info.setNikeName(c.getString(c.getColumnIndex("name")));
			info.setType(c.getString(c.getColumnIndex("type")));
			loadfiles.add(info);
		}
		// The cursor is closed before returning; an empty table gives an empty list, not null.
		c.close();
		return loadfiles;
	}
}
