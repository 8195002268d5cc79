/*
 * Click handler for the book detail screen that consumes a click and takes no action.
 */
package com.minobex.novel;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    BlankClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
