/*
 * Classifies files by the text after the last dot, formats byte counts, and builds ACTION_VIEW
 * intents with a MIME type looked up from that extension. It finds files either through the media
 * store's Files table with LIKE patterns or by walking a folder tree. getType feeds getTypeClass,
 * getMimeType and openSmbFile, so any change to it affects all three.
 */
package com.valsaza.valsaza.utils.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.valsaza.valsaza.main.net.OpenTxtActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File kinds by extension, sizes as text, and the intents that open local and SMB files.
 */
public class FileUtil {

    /**
     * getTypeClass的取值
     */
    public static final String IMAGE_NAME = "image";
    public static final String AUDIO_NAME = "audio";
    public static final String VIDEO_NAME = "video";
    private static final String OTHER_NAME = "other";

    /**
     * These lists are compared with getType's lowercase result, so each entry must be lowercase
     * and without a dot.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "png", "jpeg", "gif", "bmp");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "wma");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "rmvb", "avi");

    /**
     * 文件的种类：IMAGE_NAME、AUDIO_NAME、VIDEO_NAME，其它为"other"
     */
    public static String getTypeClass(String name) {
        String type = getType(name);
        if (IMAGE_TYPES.contains(type)) {
            return IMAGE_NAME;
        } else if (AUDIO_TYPES.contains(type)) {
            return AUDIO_NAME;
        } else if (VIDEO_TYPES.contains(type)) {
            return VIDEO_NAME;
        }
        return OTHER_NAME;
    }

    /**
     * 文件扩展名（小写，不带点），如"a/b.TXT"得"txt"
     */
    public static String getType(String name) {
        // With no dot, lastIndexOf returns -1 and the whole name comes back lowercased, e.g.
        // "README" gives "readme". A dot only in a folder name also counts, e.g. "a.b/c" gives
        // "b/c".
        return name.substring(name.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * 文件大小转为B、KB、MB、GB
     */
    public static String FormetFileSize(int fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The limits are 1024, 1024² and 1024³. For example, 1536 gives "1.50KB" and 3145728 gives
        // "3.00MB", with the decimal sign taken from the default locale. An int stays below 2 GB,
        // so the largest result is "2.00GB".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }

    private static String getMimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getType(name));
        return mime == null ? "*/*" : mime;
    }

    /**
     * 用其它应用打开本地文件
     */
    public static Intent openFile(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), getMimeType(filePath));
        return intent;
    }

    /**
     * 打开Smb文件：txt在OpenTxtActivity中显示，其它用其它应用打开smb地址
     */
    public static Intent openSmbFile(String url, Context context) {
        Intent intent;
        // The check uses getType's lowercase result, so "NOTE.TXT" also opens in OpenTxtActivity.
        if (getType(url).equals("txt")) {
            intent = new Intent(context, OpenTxtActivity.class);
            intent.putExtra("path", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), getMimeType(url));
        }
        return intent;
    }

    /**
     * 从媒体库中查找这些扩展名（如".txt"）的文件
     */
    public static List<File> getSpecificTypeOfFile(Context context, String[] extensions) {
        List<File> files = new ArrayList<>();
        String selection = "";
        String[] selectionArgs = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            if (i != 0) {
                selection = selection + " OR ";
            }
            // One LIKE clause is added per extension, joined with OR. For example, {".txt",
            // ".doc"} gives "_data LIKE ? OR _data LIKE ?" with the args "%.txt" and "%.doc".
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            // The leading % matches any path that ends in the extension, and SQLite's LIKE ignores
            // case for ASCII letters.
            selectionArgs[i] = "%" + extensions[i];
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, selection, selectionArgs, null);
        // query may return null, in which case an empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(0)));
            }
            cursor.close();
        }
        return files;
    }

    /**
     * 把Path下扩展名为Extension（如".jpg"）的文件加入list并返回list；IsIterative时也查子文件夹
     */
    public static List<File> GetFiles(List<File> list, String Path, String Extension, boolean IsIterative) {
        // listFiles returns null when Path is not a readable directory; the list then comes back
        // unchanged.
        File[] files = new File(Path).listFiles();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            if (f.isFile()) {
                // Only the file name is lowercased, so Extension must be lowercase: ".jpg" matches
                // "A.JPG", but ".JPG" matches nothing.
                if (f.getName().toLowerCase().endsWith(Extension)) {
                    list.add(f);
                }
            } else if (IsIterative && f.isDirectory()) {
                // The recursive call adds to the same list, so a subfolder's matches are inserted
                // at that folder's place in this listing.
                GetFiles(list, f.getPath(), Extension, IsIterative);
            }
        }
        return list;
    }
}
