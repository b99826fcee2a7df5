package com.valsaza.valsaza.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;

/**
 * Stand-in for the device's media store, for runs and tests on Robolectric: a ContentProvider for
 * the {@code media} authority on one SQLite table of files. Images, audio and video are the rows
 * of their media type; {@code files} is all of them. The run registers it
 * ({@code Robolectric.setupContentProvider}) and inserts the rows; the app's manifest never names it.
 */
public class MediaStoreStub extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " _display_name TEXT, artist TEXT, duration INTEGER, mime_type TEXT, date_modified INTEGER,"
                + " media_type INTEGER)");
        return true;
    }

    /** The media type of a uri such as content://media/external/images/media, or -1 for files. */
    private static int mediaType(Uri uri) {
        String kind = uri.getPathSegments().get(1);
        if (kind.equals("images")) return FileColumns.MEDIA_TYPE_IMAGE;
        if (kind.equals("audio")) return FileColumns.MEDIA_TYPE_AUDIO;
        if (kind.equals("video")) return FileColumns.MEDIA_TYPE_VIDEO;
        return -1;
    }

    private static String where(Uri uri, String selection) {
        int type = mediaType(uri);
        String own = type < 0 ? null : "media_type=" + type;
        if (selection == null || selection.isEmpty()) return own;
        return own == null ? selection : own + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (mediaType(uri) > 0) row.put("media_type", mediaType(uri));
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, where the real media store reports a MIME type.
        return null;
    }
}
