/*
 * Reads and writes typed values in the private "config" preferences file. Every call fetches the
 * SharedPreferences again from MyApplication.context, so these methods work only after the
 * application's onCreate has set that context.
 */
package com.valsaza.valsaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaza.valsaza.MyApplication;

/**
 * The app's preferences (backup switches, paths and last backed-up ids), kept in one file
 * through the application context.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp() {
        return MyApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it already sees the new value.
        getSp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }
}
