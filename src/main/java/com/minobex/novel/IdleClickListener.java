/*
 * Click handler for the book detail screen that accepts a click and performs no action.
 */
package com.minobex.novel;

import android.view.View;

class IdleClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    IdleClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
