/*
 * Click handler on the book mall tab fragment. It opens the book query screen from the fragment's
 * host activity, with the standard open animation.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookMallTabFragment;
import android.view.View;

class MallSearchClickListener implements android.view.View.OnClickListener {
    final BookMallTabFragment fragment;

    MallSearchClickListener(BookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ActivityNavigator.openQueryBookActivity(fragment.getActivity());
    }
}
