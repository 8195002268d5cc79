package com.tormevex.stat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in preferences, each true the first time it is asked for.
 */
public class PreferenceFlags {
    /**
     * Flags live in their own preferences file, so they are apart from the deviceId in the default
     * preferences, and clearing app data resets them.
     */
    private static final String PREFS = "stat_flags";

    /** True on the first call for the key (then remembered), false on every later call. */
    public static synchronized boolean isFirstTime(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A key never asked for reads as false.
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        // commit, not apply, so the flag is on disk before true is returned.
        prefs.edit().putBoolean(key, true).commit();
        return true;
    }
}
