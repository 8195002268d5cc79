package com.tormevex.tbook.local.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the controller's reading progress to the UI thread: message 1 carries the progress 0..1
 * as a Float and moves the progress bar.
 */
class UiHandler extends Handler {
    final TxtLocalBookBrowserActivity activity;

    UiHandler(TxtLocalBookBrowserActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.setSeekProgress((Float) msg.obj);
        }
    }
}
