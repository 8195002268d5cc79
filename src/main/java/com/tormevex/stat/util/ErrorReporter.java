package com.tormevex.stat.util;

import android.util.Log;

/**
 * The stats SDK's error log.
 */
public class ErrorReporter {

    /** Writes the message to the error log. */
    public static void e(String msg) {
        // All SDK errors share the "StatSdk" tag, so logs can be filtered on it.
        Log.e("StatSdk", msg);
    }
}
