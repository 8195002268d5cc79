package com.minobex.novel;

import android.view.View;

/**
 * Opens the book search screen from the mall tab header.
 */
class MallSearchClickListener implements android.view.View.OnClickListener {
    final TxtNovelBookMallTabFragment fragment;

    MallSearchClickListener(TxtNovelBookMallTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ActivityNavigator.openQueryBookActivity(fragment.getActivity());
    }
}
