/*
 * Handles a tap on a row of the bookmark list in the reader's drawer. It closes the drawer, saves
 * the bookmark's chapter and begin offset as the book's reading position, selects that chapter in
 * the catalog and opens it at that offset.
 */
package com.tormevex.tbook.local.browser;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final TxtLocalBookBrowserActivity browserActivity;

    BookmarkItemClickListener(TxtLocalBookBrowserActivity activity) {
        this.browserActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows are shifted down by one, so row 1 reads bookmark 0, and a null result makes the tap
        // do nothing.
        BookMark mark = browserActivity.bookMarkAdapter.getBookMark(position - 1);
        if (mark != null) {
            browserActivity.drawerLayout.closeDrawers();

            String bookId = String.valueOf(browserActivity.book.id());
            BookDataMan.getBookDataMan().markBookPosition(bookId, mark.getChapterIndex(), mark.getBegin());

            browserActivity.chapterAdapter.setSelectedIndex(mark.getChapterIndex());
            browserActivity.controller.openChapter(mark.getChapterIndex(),mark.getBegin());
        }
    }
}
