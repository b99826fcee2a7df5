// A small stand-in for the XRefreshView library's LogUtils, written for this project (not the
// library's code), with only the member the app calls.
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XRefreshView";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
