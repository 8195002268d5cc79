package com.minobex.novel;

import android.view.View;

/**
 * Selects home tab 2: pages the pager there and marks the tab.
 */
class TabhomeSelectThirdListener implements View.OnClickListener {
    final Tabhome activity;

    TabhomeSelectThirdListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Tab index 2 equals the pager page, so both calls must change together.
        activity.viewPager.setCurrentItem(2);
        activity.updateTabColors(2);
    }
}
