package com.minobex.novel;

import android.view.View;

/**
 * Selects a fourth home tab: the pager stays on its last page and no tab is marked.
 */
class TabhomeSelectFourthListener implements View.OnClickListener {
    final Tabhome activity;

    TabhomeSelectFourthListener(Tabhome activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Index 3, with the same pairing of paging and marking as the other tab listeners.
        activity.viewPager.setCurrentItem(3);
        activity.updateTabColors(3);
    }
}
