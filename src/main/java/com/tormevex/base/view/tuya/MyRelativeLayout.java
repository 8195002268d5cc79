package com.tormevex.base.view.tuya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the page and the Doodle layer above it. While dispatch is on, every touch goes to the
 * doodle; otherwise touches reach the page as usual.
 */
public class MyRelativeLayout extends RelativeLayout {

    private Doodle doodle;
    private boolean dispatch;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDoodle(Doodle doodle) {
        this.doodle = doodle;
    }

    public boolean getDispatch() {
        return dispatch;
    }

    /**
     * Turns routing of touches to the doodle layer on or off.
     */
    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatch && doodle != null) {
            // A copy, because the offset below changes the event and ev belongs to the caller. The
            // copy is recycled once used.
            MotionEvent local = MotionEvent.obtain(ev);
            // Moves from this layout's coordinates to the doodle's. For example, with no scroll
            // and the doodle's top at 100, a touch at y 150 reaches it as y 50.
            local.offsetLocation(getScrollX() - doodle.getLeft(), getScrollY() - doodle.getTop());
            boolean handled = doodle.dispatchTouchEvent(local);
            local.recycle();
            // The page never sees the event while dispatch is on, even when the paused doodle
            // declines it.
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
