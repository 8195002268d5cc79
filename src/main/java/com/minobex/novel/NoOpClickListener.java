package com.minobex.novel;

import android.view.View;

/**
 * Click handler that does nothing.
 */
class NoOpClickListener implements android.view.View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    NoOpClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Consumes the click without any effect.
     */
    public void onClick(View view) {
    }
}
