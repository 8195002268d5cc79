/*
 * Stand-in for the native ad SDK's close button placement of an interstitial.
 */
package com.tormevex.sdk.nativeads;

import android.view.Gravity;

public enum ClosePosition {
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT),
    CENTER(Gravity.CENTER);

    private final int gravity;

    ClosePosition(int gravity) {
        this.gravity = gravity;
    }

    /** The gravity the close button is laid out with. */
    public int getGravity() {
        return gravity;
    }
}
