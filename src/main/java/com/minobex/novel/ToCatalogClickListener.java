/*
 * Opens the catalog screen for the current book, passing the whole book object; activity.book must
 * be set.
 */
package com.minobex.novel;

import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;

class ToCatalogClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    ToCatalogClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookForwardHelper.toBookCatalogActivity(activity, activity.book);
    }
}
