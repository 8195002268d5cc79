/*
 * Click handler that switches the book mall tab fragment to tab 0 through selectTab.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookMallTabFragment;
import android.view.View;

class MallTabFirstClickListener implements android.view.View.OnClickListener {
    final BookMallTabFragment fragment;

    MallTabFirstClickListener(BookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.selectTab(0);
    }
}
