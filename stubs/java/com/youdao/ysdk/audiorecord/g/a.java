// Stand-in for the Youdao speech and record SDK (com.youdao.ysdk), a device service that no
// registry serves: a recorder's settings (target file, error listener, longest take). It starts
// no recording of its own; the app records through com.tormevex.etool.speech.SpeechManager.
package com.youdao.ysdk.audiorecord.g;

import com.youdao.ysdk.audiorecord.c.b;

public class a {
    private final String path;
    private b errorListener;
    private int maxMillis;

    /** A recorder that writes into the file at path. */
    public a(String path) {
        this.path = path;
    }

    /** Sets the listener told of recorder errors. */
    public void a(b listener) {
        this.errorListener = listener;
    }

    /** Sets the longest take in milliseconds. */
    public void c(int maxMillis) {
        this.maxMillis = maxMillis;
    }
}
