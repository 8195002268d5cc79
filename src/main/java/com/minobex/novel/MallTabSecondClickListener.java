/*
 * Click handler that switches the book mall tab fragment to tab 1 through selectTab, the same call
 * the page listener makes when a page is selected.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookMallTabFragment;
import android.view.View;

class MallTabSecondClickListener implements android.view.View.OnClickListener {
    final BookMallTabFragment fragment;

    MallTabSecondClickListener(BookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.selectTab(1);
    }
}
