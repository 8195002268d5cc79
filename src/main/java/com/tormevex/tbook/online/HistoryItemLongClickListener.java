/*
 * Handles a long press on a history row by offering a one-entry menu. Its only action, handled by
 * HistoryItemMenuListener, deletes that book's history record.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryReadActivity activity;
    HistoryItemLongClickListener(HistoryReadActivity activity) {
        this.activity = activity;
    }
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Reads from the activity's historyReadList rather than from the adapter, with the same
        // one-position shift as HistoryItemClickListener.
        Book book = this.activity.historyReadList.get(i - 1);
        if (book == null || book.getId() == null) {
            // Header rows have no id, and returning false leaves the long press unconsumed.
            return false;
        }
        List arrayList = new ArrayList();
        arrayList.add("删除");
        SwListDialog swListDialog = new SwListDialog(this.activity, arrayList);
        swListDialog.setItemListener(new HistoryItemMenuListener(this, book));
        swListDialog.show();
        // Returning true consumes the long press, so the ordinary item click does not fire as
        // well.
        return true;
    }
}
