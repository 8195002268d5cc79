/*
 * Switches the drawer to the bookmark list by hiding the chapter list and giving the bookmark tab
 * the highlight colour, the mirror image of ChapterTabClickListener.
 */
package com.tormevex.tbook.local.browser;

import android.graphics.Color;
import android.view.View;

class BookmarkTabClickListener implements View.OnClickListener {

    final TxtLocalBookBrowserActivity browserActivity;

    BookmarkTabClickListener(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public void onClick(View v) {
        browserActivity.bookMarkListView.setVisibility(View.VISIBLE);
        browserActivity.chapterListView.setVisibility(View.GONE);
        // Both tab colours are set on each click, so the tabs stay consistent whichever one was
        // active before.
        browserActivity.catalogTab.setTextColor(Color.parseColor("#333333"));
        browserActivity.bookMarkTab.setTextColor(Color.parseColor("#ff757a"));
    }
}
