/*
 * Opens a new detail screen for the related book tapped in the activity's relevant-books list,
 * passing its id, title and the book object itself.
 */
package com.minobex.novel;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.Book;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final NovelBookDetailActivity activity;

    BookItemClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Book book = (Book) activity.relevantAdapter.getItem(position);
        // Positions with no book are ignored.
        if (book != null) {
            NovelBookDetailActivity.launch(activity, book.getId(), book.getTitle(), book);
        }
    }
}
