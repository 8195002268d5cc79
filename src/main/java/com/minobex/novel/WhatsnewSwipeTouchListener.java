/*
 * Touch listener on the Whatsnew screen that tracks horizontal movement by raw screen X.
 */
package com.minobex.novel;

import android.view.MotionEvent;
import android.view.View;

class WhatsnewSwipeTouchListener implements View.OnTouchListener {
    final Whatsnew activity;

    WhatsnewSwipeTouchListener(Whatsnew activity) {
        this.activity = activity;
    }

    // A leftward swipe enters the app
    public boolean onTouch(View view, MotionEvent motionevent) {
        // ACTION_DOWN (0) stores the start X in lastTouchX. On ACTION_MOVE (2) or ACTION_UP (1)
        // the current X goes into lastTouchY, and a value left of the start calls enterApp: for
        // example, 300 after a start of 500. Returning false leaves the event to the view
        // underneath.
        switch (motionevent.getAction()) {
            case 0:
                activity.lastTouchX = motionevent.getRawX();
                break;

            case 1:
            case 2:
                activity.lastTouchY = motionevent.getRawX();
                if (activity.lastTouchY < activity.lastTouchX)
                    activity.enterApp();
                break;
        }
        return false;
    }
}
