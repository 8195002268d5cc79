package com.minobex.novel;

import android.view.View;

/**
 * Selects the second mall tab, page index 1.
 */
class MallTabSecondClickListener implements android.view.View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallTabSecondClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.selectTab(1);
    }
}
