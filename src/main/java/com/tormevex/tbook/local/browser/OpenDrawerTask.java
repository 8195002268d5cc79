/*
 * Opens the activity's drawer from the start edge, sets the activity's drawerOpen flag, and
 * unlocks the drawer so it can also be swiped.
 */
package com.tormevex.tbook.local.browser;

import android.view.Gravity;

class OpenDrawerTask implements Runnable {
    final TxtLocalBookBrowserActivity activity;

    OpenDrawerTask(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerOpen = true;
        activity.drawerLayout.openDrawer(Gravity.START);
        // lock mode 0: unlocked
        activity.drawerLayout.setDrawerLockMode(0, Gravity.START);
    }
}
