/*
 * Stand-in for com.systembar.tint.StatusBarTint, the same tint helper under its other name: it is
 * StatusBarTintManager, which hands on to the served SystemBarTintManager.
 */
package com.systembar.tint;

import android.app.Activity;

public class StatusBarTint extends StatusBarTintManager {

    public StatusBarTint(Activity activity) {
        super(activity);
    }
}
