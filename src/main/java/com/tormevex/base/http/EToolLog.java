package com.tormevex.base.http;

import com.tormevex.base.util.XiaoYouLog;

/**
 * Log of the http layer; writes through XiaoYouLog, the same log under another name.
 */
public class EToolLog {

    /**
     * Adds nothing to the message; the output is exactly XiaoYouLog's.
     */
    public static void d(String msg) {
        XiaoYouLog.d(msg);
    }

    public static void d(String msg, Throwable e) {
        XiaoYouLog.d(msg, e);
    }
}
