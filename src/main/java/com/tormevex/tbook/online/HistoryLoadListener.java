package com.tormevex.tbook.online;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

/**
 * Loads history off the UI thread. fixBooks and the adapter update then run in onResult, on the
 * handler's thread.
 */
class HistoryLoadListener implements ThreadHelper.ThreadListener {
    final HistoryReadActivity activity;

    HistoryLoadListener(HistoryReadActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void onResult(Object object) {
        // The cast relies on getInput having returned listHistoryRead's List<Book>.
        this.activity.historyReadList = (List<Book>) object;
        // fixBooks must run before the adapter receives the list, because it reorders the list in
        // place.
        this.activity.fixBooks();
        this.activity.mAdapter.updateTailNews(this.activity.historyReadList);
    }

    public Object getInput() {
        // The list is loaded off the UI thread; the field is replaced in onResult, where fixBooks
        // reorders this same list in place.
        return BookHSQLDataMan.getDbDataManager().listHistoryRead();
    }
}
