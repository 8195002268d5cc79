/*
 * Jumps to the latest chapter: saves the book's reading position as the last chapter at offset
 * zero, then opens the reader by book id.
 */
package com.minobex.novel;

import android.view.View;

import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.data.BookDataMan;

class LastChapterClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    LastChapterClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With null or no chapters the click does nothing; with 120 chapters the saved index is
        // 119.
        if (activity.book.getChapters() != null && activity.book.getChapters().size() > 0) {
            String bookId = activity.book.getId() + "";
            BookDataMan.getBookDataMan().markBookPosition(bookId, activity.book.getChapters().size() - 1, 0);
            TxtBookBrowserActivity.openByBookId(activity.book.getId(), activity);
        }
    }
}
