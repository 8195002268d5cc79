/*
 * Implements BookDetailActivity's open hook by launching NovelBookDetailActivity from the given
 * context. It passes the book's id, its title and the book object itself.
 */
package com.minobex.novel;

import android.content.Context;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

class NovelBookDetailOpenListener implements BookDetailActivity.BookDetailOpenListener {
    final XiaoYouApplication application;

    NovelBookDetailOpenListener(XiaoYouApplication application) {
        this.application = application;
    }

    public void open(Context context, Book book) {
        NovelBookDetailActivity.launch(context, book.getId(), book.getTitle(), book);
    }
}
