/*
 * Feeds the relevant-books result into NovelBookDetailActivity, showing a toast on failure.
 */
package com.minobex.novel;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

class BookListLoadListener implements HttpModuleHandleListener {
    final NovelBookDetailActivity activity;

    BookListLoadListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object data, String url) {
        ToastUtils.show("加载图书失败");
    }

    @Override
    public void onComplete(Object url, Object data) {
        List<Book> list = (List<Book>) data;
        // A null result is skipped silently, so updateRelevantBooks never receives null and the
        // list on screen stays as it was.
        if (list != null) {
            activity.updateRelevantBooks(list);
        }
    }
}
