/*
 * Opens the local SQLite database holding a single folder table of auto-numbered rows, each with a
 * name and a type, and hands out one shared helper so callers reach the same database file.
 */
package com.valsaza.valsaza.utils.DB.localDB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FolderDBHelper extends SQLiteOpenHelper{
	private static FolderDBHelper helper;
	public static String SQLITE_NAME = "folder.db";
	public static int SQLITE_VERSION = 1;
	public static final String SQL_CREATE_TABE = "create table folder(_id integer primary key autoincrement,name text,type text)";
	
	/**
	 * Builds the helper on the first call and returns that same instance on every later call,
	 * whatever context those calls pass.
	 */
	public static FolderDBHelper getInstance(Context context){
		if(helper == null){
			helper = new FolderDBHelper(context);
		}
		return helper;
	}
	public FolderDBHelper(Context context) {
		super(context, SQLITE_NAME, null, SQLITE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database file is first created, so the folder table exists before any
		// query reaches it.
		db.execSQL(SQL_CREATE_TABE);
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
