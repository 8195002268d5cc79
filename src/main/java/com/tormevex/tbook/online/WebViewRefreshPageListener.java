package com.tormevex.tbook.online;

/**
 * Told when a BookWebView has finished loading a chapter, so the page counter can be redrawn. It
 * is a BookWebView.SuccessListener, so setSuccessListener takes it as it is.
 */
public abstract class WebViewRefreshPageListener implements BookWebView.SuccessListener {

    /**
     * Redraws whatever depends on the loaded chapter.
     */
    public abstract void refreshPage();

    /**
     * Hands the load-finished call on to refreshPage.
     */
    @Override
    public void success() {
        // Every load-finished call becomes a redraw, so subclasses only implement refreshPage.
        refreshPage();
    }
}
