/*
 * Deletes each entry directly inside the external cache dir and ignores any deletion that fails.
 * The dir itself stays, and nothing happens when no external cache dir is available.
 */
package com.valsaza.valsaza.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Cleans the app's cache folders.
 */
public class DataCleanManager {

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        File directory = context.getExternalCacheDir();
        if (directory != null) {
            for (File item : directory.listFiles()) {
                FileUtils.deleteQuietly(item);
            }
        }
    }
}
