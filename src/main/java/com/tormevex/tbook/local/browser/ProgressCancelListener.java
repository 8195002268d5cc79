/*
 * Puts the activity back into immersive mode when the progress dialog is cancelled, so the system
 * bars hide again.
 */
package com.tormevex.tbook.local.browser;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final TxtLocalBookBrowserActivity activity;

    ProgressCancelListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.enterImmersiveMode();
    }
}
