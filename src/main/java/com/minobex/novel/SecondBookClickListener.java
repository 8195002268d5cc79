package com.minobex.novel;

import android.app.Activity;
import android.view.View;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

/**
 * Opens the detail screen for the second book of a mall row, as captured at bind time. The
 * adapter's context is cast to Activity, so it must be one.
 */
class SecondBookClickListener implements android.view.View.OnClickListener {
    final BookMallAdapter adapter;

    SecondBookClickListener(BookMallAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    public void onClick(View v) {
        BookDetailActivity.toBookDetailActivity((Activity) adapter.getContext(), book.getId(), book.getTitle(), book);
    }

    private final Book book;
}
