/*
 * Forwards every click to the activity's onClick, passing the view fixed at construction instead
 * of the one clicked.
 */
package com.tormevex.tbook.local.browser;

import android.view.View;

class ChapterClickListener implements View.OnClickListener {
    final TxtLocalBookBrowserActivity activity;

    ChapterClickListener(TxtLocalBookBrowserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    private final View view;

    public void onClick(View v) {
        activity.onClick(view);
    }
}
