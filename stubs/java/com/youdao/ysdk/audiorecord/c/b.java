// Stand-in for the Youdao speech and record SDK (com.youdao.ysdk), a device service that no
// registry serves: the recorder's error listener.
package com.youdao.ysdk.audiorecord.c;

public interface b {
    /** Called with the recorder's error code and its extra code. */
    void a(int what, int extra);
}
