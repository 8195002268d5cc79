package com.tormevex.tbook.online;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator laid over a screen while it loads; a tap on it can be handled with
 * setOnClickListener (the catalogue screen removes it then).
 */
public class SpinningProgressView extends FrameLayout {

    public SpinningProgressView(Context context) {
        super(context);
        // Clickable, so taps on the overlay are consumed and never reach the views below.
        setClickable(true);
        // Alpha 0x33 is 51/255, about 20% black over the screen.
        setBackgroundColor(0x33000000);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Lays this view over the whole content area of the window that holds anchor; if anchor is
     * not in a window yet, over anchor itself when it is a ViewGroup. Adding twice does nothing.
     */
    public void addToRoot(View anchor) {
        // The parent check turns a second add into a no-op instead of an IllegalStateException
        // from addView.
        if (anchor == null || getParent() != null) {
            return;
        }
        // When anchor is not attached, getRootView is anchor's own topmost parent, which may have
        // no content frame.
        View content = anchor.getRootView().findViewById(android.R.id.content);
        ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content
                : (anchor instanceof ViewGroup ? (ViewGroup) anchor : null);
        // If neither the content frame nor anchor is a ViewGroup, nothing is added.
        if (root != null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Takes this view out of whatever holds it; safe to call when it was never added.
     */
    public void removeFromRoot() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
