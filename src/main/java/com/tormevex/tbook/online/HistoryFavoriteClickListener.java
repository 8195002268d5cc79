/*
 * Toggles a book's favorite state from its history row. Each tap checks the favorites store by
 * book id, then either removes or saves the book and swaps the row's save icon to match.
 */
package com.tormevex.tbook.online;

import android.view.View;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class HistoryFavoriteClickListener implements View.OnClickListener {
    final HistoryReadAdapter adapter;
    private final Book book;
    private final HistoryReadAdapter.ViewHolder holder;

    HistoryFavoriteClickListener(HistoryReadAdapter adapter, Book book, HistoryReadAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.book = book;
        this.holder = holder;
    }

    public void onClick(View view) {
        // The store is queried again on every tap, so the toggle follows the stored state even
        // after favorites were changed elsewhere.
        if (BookHSQLDataMan.getDbDataManager().isExistBook(this.book.getId())) {
            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(this.book);
            // rbook_save_no marks a book that is not saved and rbook_save one that is;
            // HistoryReadAdapter.getView uses the same mapping when it binds the row.
            this.holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save_no);
        } else {
            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(this.book);
            this.holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save);
        }
    }
}
