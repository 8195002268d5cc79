/*
 * Applies the page mode chosen in the page mode dialog by passing it straight to the activity's
 * page widget.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.PageModeDialog;

class PageModeChanger implements PageModeDialog.PageModeListener {
    final TxtLocalBookBrowserActivity activity;

    PageModeChanger(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changePageMode(int pageMode) {
        activity.pageWidget.setPageMode(pageMode);
    }
}
