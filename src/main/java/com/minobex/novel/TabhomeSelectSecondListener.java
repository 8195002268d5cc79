package com.minobex.novel;

import android.view.View;

/**
 * Selects home tab 1: pages the pager there and marks the tab.
 */
class TabhomeSelectSecondListener implements View.OnClickListener {
    final Tabhome activity;

    TabhomeSelectSecondListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The pager index and the tab index are the same number, 1, and are kept together here.
        activity.viewPager.setCurrentItem(1);
        activity.updateTabColors(1);
    }
}
