package com.minobex.novel;

import android.view.View;

import com.tormevex.appupdate.AppUpdate;

/**
 * The update dialog's upgrade button: downloads the offered APK.
 */
class TabhomeVersionClickListener implements View.OnClickListener {
    final Tabhome activity;
    /**
     * This is the record shown in the dialog, which may differ from latestUpdate until the button
     * is clicked.
     */
    private final AppUpdate update;

    TabhomeVersionClickListener(Tabhome activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    public void onClick(View view) {
        // downloadApk reads latestUpdate, so the dialog's record is made the latest first.
        activity.latestUpdate = update;
        activity.downloadApk(update.getUrl());
    }
}
