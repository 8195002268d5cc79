/*
 * Background task for one history item. Its background() passes the stored TataActicle to its
 * HistoryManager's synchronized saveIfChanged.
 */
package com.tormevex.ebase.database;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicle;

class HistorySaver implements ThreadHelper.BackThreadListener {
    final HistoryManager owner;
    private final TataActicle tataActicle;

    HistorySaver(HistoryManager manager, TataActicle tataActicle) {
        owner = manager;
        this.tataActicle = tataActicle;
    }

    @Override
    public void background() {
        owner.saveIfChanged(tataActicle);
    }
}
