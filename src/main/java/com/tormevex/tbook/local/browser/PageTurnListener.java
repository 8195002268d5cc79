/*
 * Turns page widget gestures into reader actions. A centre tap toggles the menu. A previous or
 * next gesture first closes a visible menu. Otherwise it moves the controller one page and
 * highlights the new chapter in the chapter list. The returned Boolean tells the widget whether a
 * drag animation may go ahead.
 */
package com.tormevex.tbook.local.browser;

import android.util.Log;

import com.tormevex.tbook.local.PageWidget;

class PageTurnListener implements PageWidget.TouchListener {
    final TxtLocalBookBrowserActivity activity;

    PageTurnListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void center() {
        if (activity.menuVisible) {
            activity.hideMenu();
        } else {
            activity.showMenu();
        }
    }

    // 返回false表示不能拖动翻页
    @Override
    public Boolean prePage() {
        Boolean allowScroll = false;

        if (activity.menuVisible) {
            //如果menu出来，点击屏幕后收起，返回false
            activity.hideMenu();
            allowScroll = false;
        } else {
            activity.controller.prevPage();
            activity.chapterAdapter.setSelectedIndex(activity.controller.getChapterIndex());

            // A drag is refused at the first page of the book or when the page is not cached; the
            // controller has already been asked to move in either case.
            if (activity.controller.isAtFirstPage() || activity.controller.isNotCached()) {
                allowScroll = false;
            } else {
                allowScroll = true;
            }
        }

        return allowScroll;
    }

    @Override
    public Boolean nextPage() {
        Log.e("setTouchListener", "nextPage");
        Boolean allowScroll = false;
        if (activity.menuVisible) {//如果menu出来，点击屏幕后收起，返回false
            activity.hideMenu();
            allowScroll = false;
        } else {
            activity.controller.nextPage();
            activity.chapterAdapter.setSelectedIndex(activity.controller.getChapterIndex());
            // The same rule applies at the last page.
            if (activity.controller.isAtLastPage() || activity.controller.isNotCached()) {
                allowScroll = false;
            } else {
                allowScroll = true;
            }
        }

        return allowScroll;
    }

    @Override
    public void cancel() {
        // This runs when a drag turn is abandoned, and returns the controller to the page shown
        // before the drag.
        activity.controller.restoreLastPage();
    }
}
