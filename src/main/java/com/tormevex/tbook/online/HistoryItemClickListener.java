/*
 * Opens the book detail screen when a history row is tapped. Rows without a book id, such as the
 * date headers added by HistoryReadActivity.fixBooks, are ignored.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.Book;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryReadActivity activity;

    HistoryItemClickListener(HistoryReadActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position is reduced by one before the adapter lookup; for example, a tap at position
        // 1 reads adapter item 0.
        Book item = activity.mAdapter.getItem(i - 1);
        if (item != null && item.getId() != null) {
            BookDetailActivity.toBookDetailActivity(this.activity, item.getId(), item.getTitle(), item);
        }
    }
}
