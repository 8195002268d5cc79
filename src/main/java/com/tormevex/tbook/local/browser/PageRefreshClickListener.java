/*
 * Toggles the bookmark through the controller, then reloads the bookmark list so the drawer shows
 * the mark that was added or removed.
 */
package com.tormevex.tbook.local.browser;

import android.view.View;

class PageRefreshClickListener implements View.OnClickListener {

    final TxtLocalBookBrowserActivity browserActivity;

    PageRefreshClickListener(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public void onClick(View v) {
        browserActivity.controller.toggleBookmark();
        browserActivity.refreshBookMarks();
    }
}
