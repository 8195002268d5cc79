/*
 * Receives the book detail request result for NovelBookDetailActivity: a book replaces
 * activity.book and refreshes the views, while a missing book shows a toast and closes the screen.
 */
package com.minobex.novel;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.data.BookData;

class BookDetailLoadListener implements HttpModuleHandleListener {
    final NovelBookDetailActivity activity;

    BookDetailLoadListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object data, String url) {
        // A failed load only stops the refresh indicator; no message is shown.
        activity.swipeContainer.setRefreshing(false);
    }

    @Override
    public void onComplete(Object url, Object data) {
        BookData bookData = (BookData) data;
        if (bookData != null && bookData.getDatas() != null) {
            activity.book = bookData.getDatas();
            activity.updateBookViews();
        } else {
            ToastUtils.show("此本书已下架");
            activity.finish();
        }
        // Runs on both branches, so the refresh indicator stops even when the screen is finishing.
        activity.swipeContainer.setRefreshing(false);
    }
}
