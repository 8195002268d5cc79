package com.minobex.novel;

import android.view.View;

/**
 * Selects the first mall tab, page index 0.
 */
class MallTabFirstClickListener implements android.view.View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallTabFirstClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.selectTab(0);
    }
}
