/*
 * Switches the drawer back to the chapter list, hiding the bookmarks and moving the highlight
 * colour from the bookmark tab to the catalog tab.
 */
package com.tormevex.tbook.local.browser;

import android.graphics.Color;
import android.view.View;

class ChapterTabClickListener implements View.OnClickListener {

    final TxtLocalBookBrowserActivity browserActivity;

    ChapterTabClickListener(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public void onClick(View v) {
        browserActivity.bookMarkListView.setVisibility(View.GONE);
        browserActivity.chapterListView.setVisibility(View.VISIBLE);
        browserActivity.catalogTab.setTextColor(Color.parseColor("#ff757a"));
        browserActivity.bookMarkTab.setTextColor(Color.parseColor("#333333"));
    }
}
