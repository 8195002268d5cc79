/*
 * Stand-in for com.systembar.tint.StatusBarTintManager (a status-bar tint helper no registry
 * serves): hands the work on to the served com.readystatesoftware.systembartint.SystemBarTintManager.
 */
package com.systembar.tint;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarTintManager {

    private final SystemBarTintManager manager;

    /**
     * Adds the tint views to activity's decor view; the window's translucent flags must be set
     * before.
     */
    public StatusBarTintManager(Activity activity) {
        manager = new SystemBarTintManager(activity);
    }

    /** Colour of the status and navigation bar tints. */
    public void setTintColor(int color) {
        manager.setTintColor(color);
    }

    /** Shows or hides the status and navigation bar tints. */
    public void setTintEnabled(boolean enabled) {
        manager.setStatusBarTintEnabled(enabled);
        manager.setNavigationBarTintEnabled(enabled);
    }
}
