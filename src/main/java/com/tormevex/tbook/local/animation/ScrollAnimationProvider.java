package com.tormevex.tbook.local.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * No turning effect (the page mode "无"): the page turned to shows at once, and while dragging the
 * page stays as it is until the finger lifts.
 */
public class ScrollAnimationProvider extends AnimationProvider {

    public ScrollAnimationProvider(Bitmap curBitmap, Bitmap nextBitmap, int width, int height) {
        super(curBitmap, nextBitmap, width, height);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(curBitmap, 0, 0, null);
    }

    /**
     * Ends the turn in one step.
     */
    @Override
    public void startAnimation(Scroller scroller) {
        scroller.startScroll((int) touchX, (int) touchY, 0, 0, 0);
    }
}
