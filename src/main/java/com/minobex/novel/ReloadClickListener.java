/*
 * Retry handler that asks the book detail activity to load its relevant books again.
 */
package com.minobex.novel;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    ReloadClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRelevantBooks();
    }
}
