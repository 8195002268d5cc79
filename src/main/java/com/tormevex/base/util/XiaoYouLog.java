package com.tormevex.base.util;

import android.util.Log;

/**
 * The app's debug log under one tag.
 */
public class XiaoYouLog {

    public static final String TAG = "XiaoYou";

    public static void d(String msg) {
        // String.valueOf logs a null msg as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg, Throwable e) {
        Log.d(TAG, String.valueOf(msg), e);
    }
}
