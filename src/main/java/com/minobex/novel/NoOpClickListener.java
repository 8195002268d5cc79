/*
 * Click listener holding a book mall tab fragment whose onClick does nothing, so a click on its
 * view has no effect.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookMallTabFragment;
import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
    final BookMallTabFragment fragment;

    NoOpClickListener(BookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
    }
}
