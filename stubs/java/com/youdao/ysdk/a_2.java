// Stand-in for the Youdao speech and record SDK (com.youdao.ysdk), a device service that no
// registry serves: its init entry point, which keeps the application context for the SDK's files.
package com.youdao.ysdk;

import android.content.Context;

public class a_2 {
    /** The application context given to the last init; null before any. */
    public static Context context;

    /**
     * Initialises the SDK: keeps the application context that the record paths are made under.
     */
    public static void a(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
