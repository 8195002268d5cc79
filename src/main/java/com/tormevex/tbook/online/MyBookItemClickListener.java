/*
 * Opens the book detail screen for a tapped grid cell, but only while the adapter is not in edit
 * mode.
 */
package com.tormevex.tbook.online;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.Book;

class MyBookItemClickListener implements AdapterView.OnItemClickListener {
    final MyBookActivity activity;

    MyBookItemClickListener(MyBookActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!activity.mAdapter.isEditable()) {
            // The grid position is used as the adapter index unchanged, unlike the one-position
            // shift in the history list listeners.
            final Book item = activity.mAdapter.getItem(i);
            if (item != null) {
                BookDetailActivity.toBookDetailActivity(activity, item.getId(), item.getTitle(), item);
            }
        }
    }
}
