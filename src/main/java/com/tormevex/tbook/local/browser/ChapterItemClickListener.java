/*
 * Handles a tap on a catalog row, which maps to chapter position minus one. The chapter is saved
 * as the reading position and opened from its start, in the same order of steps as
 * BookmarkItemClickListener.
 */
package com.tormevex.tbook.local.browser;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.BookDataMan;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    final TxtLocalBookBrowserActivity browserActivity;

    ChapterItemClickListener(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (browserActivity.chapterAdapter.getItem(position-1) != null) {
            browserActivity.drawerLayout.closeDrawers();
            Log.w("---------select","----p:"+(position-1)+"==");
            String bookId = String.valueOf(browserActivity.book.id());
            // Offset 0 stores the start of the chapter, unlike a bookmark, which keeps its own
            // begin offset.
            BookDataMan.getBookDataMan().markBookPosition(bookId,position-1,0);

            browserActivity.chapterAdapter.setSelectedIndex(position - 1);
            browserActivity.controller.openChapter(position - 1, 0);
        }
    }
}
