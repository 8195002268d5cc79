/*
 * Sends the controller's progress value to the activity's UI handler as a message with what set to
 * 1 and the float in obj, so the UI is updated on the handler's thread.
 */
package com.tormevex.tbook.local.browser;

import android.os.Message;

class ControllerProgressReceiver implements TxtLocalBookController.ProgressListener {
    final TxtLocalBookBrowserActivity activity;

    ControllerProgressReceiver(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float value) {
        // To update sys ui on ui thread
        Message msg = new Message();
        msg.what = 1;
        msg.obj = value;
        activity.uiHandler.sendMessage(msg);
    }
}
