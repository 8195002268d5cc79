/*
 * Stand-in for me.imid.swipebacklayout.lib.app.SwipeBackActivity (SwipeBackLayout, not served by
 * any registry): a FragmentActivity that closes when the user drags from the left edge to the
 * right over a third of the screen width.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {

    private static final float EDGE_DP = 20f;
    private boolean swipeBackEnable = true;
    private boolean tracking;
    private float startX;
    private float startY;

    /** Turns the edge swipe on or off. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /** Closes the screen as a finished swipe does. */
    public void scrollToFinishActivity() {
        // This finishes the activity at once, with no slide-out. The library instead scrolls the
        // content off screen and finishes only after that animation.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            float edge = EDGE_DP * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = ev.getX() <= edge;
                    startX = ev.getX();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - startX;
                        float dy = Math.abs(ev.getY() - startY);
                        int width = getWindow().getDecorView().getWidth();
                        if (width > 0 && dx > width / 3f && dx > dy) {
                            scrollToFinishActivity();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
