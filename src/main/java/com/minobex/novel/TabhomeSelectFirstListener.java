package com.minobex.novel;

import android.view.View;

/**
 * Selects home tab 0: pages the pager there and marks the tab.
 */
class TabhomeSelectFirstListener implements View.OnClickListener {
    final Tabhome activity;

    TabhomeSelectFirstListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
        // Marked here as well, since setCurrentItem on the page already shown fires no
        // page-selected event.
        activity.updateTabColors(0);
    }
}
