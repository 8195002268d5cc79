/*
 * Tracks the drawer for the activity. Opening sets drawerOpen, reloads the chapter list and
 * scrolls it to the selected chapter; closing clears the flag; sliding and state changes are
 * ignored.
 */
package com.tormevex.tbook.local.browser;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener{

    final TxtLocalBookBrowserActivity browserActivity;

    DrawerStateListener(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public void onDrawerStateChanged(int arg0) {
    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {
    }

    @Override
    public void onDrawerOpened(View arg0) {
        browserActivity.drawerOpen = true;
        // Chapters are reloaded before scrolling so that the scroll targets the current list.
        browserActivity.refreshChapters();
        browserActivity.chapterAdapter.scrollToSelected();
    }

    @Override
    public void onDrawerClosed(View arg0) {
        browserActivity.drawerOpen = false;
    }
}
