/*
 * Opens the type query screen for a history row's book, passing its type code and type name. The
 * adapter's context must be an Activity for the cast to hold, as HistoryReadActivity supplies.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.view.View;

import com.tormevex.tbook.online.data.Book;

class HistoryTypeClickListener implements View.OnClickListener {
    final HistoryReadAdapter adapter;
    private final Book book;

    HistoryTypeClickListener(HistoryReadAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    public void onClick(View view) {
        BookForwardHelper.toQueryTypeBookActivity((Activity) this.adapter.getContext(), this.book.getTypeCode(), this.book.getType());
    }
}
