// Stand-in for the Youdao speech and record SDK (com.youdao.ysdk), a device service that no
// registry serves: the default record-file path.
package com.youdao.ysdk.audiorecord;

import com.youdao.ysdk.a_2;

import java.io.File;

public class b {
    /**
     * Returns the default record file, "ysdk_record.m4a" in the files folder of the context given
     * to the SDK's init (the working folder before any init).
     */
    public static String a() {
        File dir = a_2.context != null ? a_2.context.getFilesDir() : new File(".");
        return new File(dir, "ysdk_record.m4a").getAbsolutePath();
    }
}
