package com.tormevex.sdk.other;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class Logger {
    private static final String TAG = "TataSdk";

    /** Writes the message to the debug log. */
    public static void log(String message) {
        Log.d(TAG, message);
    }
}
