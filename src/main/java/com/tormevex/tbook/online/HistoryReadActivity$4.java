package com.tormevex.tbook.online;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

/**
 * Loads history off the UI thread. fixBooks and the adapter update then run in onResult, on the
 * handler's thread.
 */
class HistoryReadActivity$4 implements ThreadHelper.ThreadListener {
    final HistoryReadActivity activity;

    HistoryReadActivity$4(HistoryReadActivity activity) {
        this.activity = activity;
    }

    public void onResult(Object object) {
        this.activity.fixBooks();
        this.activity.mAdapter.updateTailNews(this.activity.historyReadList);
    }

    public Object getInput() {
        // The field is replaced off the UI thread; fixBooks later reorders this same list in
        // place.
        this.activity.historyReadList = BookHSQLDataMan.getDbDataManager().listHistoryRead();
        return this.activity.historyReadList;
    }
}
