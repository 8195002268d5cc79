/*
 * Opens the reader for the current book by id; unlike the last-chapter handler it writes no
 * reading position first.
 */
package com.minobex.novel;

import android.view.View;

import com.tormevex.tbook.online.TxtBookBrowserActivity;

class ReadClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    ReadClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TxtBookBrowserActivity.openByBookId(activity.book.getId(), activity);
    }
}
