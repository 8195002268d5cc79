/*
 * Answers the page widget's status query: isOpen is true only while the controller's static status
 * is OPENING, whichever activity created this checker.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.PageWidget;

class OpeningStateChecker implements PageWidget.StatusListener {

    final TxtLocalBookBrowserActivity browserActivity;

    OpeningStateChecker(TxtLocalBookBrowserActivity activity){
        this.browserActivity = activity;
    }

    @Override
    public boolean isOpen() {
        return TxtLocalBookController.getStatus() == TxtLocalBookController.Status.OPENING;
    }
}
