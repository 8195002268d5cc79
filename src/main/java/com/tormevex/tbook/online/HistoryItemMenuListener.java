/*
 * Reacts to a choice in the long-press menu. Picking its first entry deletes the chosen book's
 * history record and reloads the list from the database.
 */
package com.tormevex.tbook.online;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class HistoryItemMenuListener implements SwListDialog.ItemListener {
    final HistoryItemLongClickListener parent;
    private final Book book;

    HistoryItemMenuListener(HistoryItemLongClickListener listener, Book book) {
        this.parent = listener;
        this.book = book;
    }

    public void click(int i, String str) {
        if (i == 0) {
            BookHSQLDataMan.getDbDataManager().deleteHistoryRead(this.book);
            // The reload rebuilds the date headers, so a day left with no books also loses its
            // header.
            this.parent.activity.onLoad();
        }
    }
}
