/*
 * When the dialog is cancelled, the activity goes back into immersive mode, so the hidden system
 * bars stay hidden.
 */
package com.tormevex.tbook.local.browser;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final TxtLocalBookBrowserActivity activity;

    CancelDialogListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.enterImmersiveMode();
    }
}
