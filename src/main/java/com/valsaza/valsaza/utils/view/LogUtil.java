package com.valsaza.valsaza.utils.view;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "valsaza";

    /**
     * Logs msg at error level under TAG; no lower level is offered here.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
