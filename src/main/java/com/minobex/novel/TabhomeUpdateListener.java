package com.minobex.novel;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

/**
 * Receives the home screen's update check: keeps the record and shows the prompt if due.
 */
class TabhomeUpdateListener implements HttpModuleHandleListener {
    final Tabhome activity;

    TabhomeUpdateListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onFail(Object obj, String s) {
        // No record: the menu's check then has nothing to offer.
    }

    public void onComplete(Object obj, Object result) {
        // Stored before the prompt so later checks and downloads reuse this record. A result that
        // is neither an AppUpdate nor null throws here.
        activity.latestUpdate = (AppUpdate) result;
        activity.showUpdateIfNeeded(activity.latestUpdate);
    }
}
