package com.tormevex.tbook.local.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * A page-turn effect for PageWidget. The widget's two bitmaps hold the page shown before the turn
 * (cur) and the page it turns to (next). The touch point follows the finger while dragging and the
 * scroller while the turn animates; the provider draws from it.
 */
public abstract class AnimationProvider {

    public enum Direction {
        next, pre
    }

    protected final Bitmap curBitmap;
    protected final Bitmap nextBitmap;
    protected final int screenWidth;
    protected final int screenHeight;

    protected float touchX;
    protected float touchY;
    protected float startX;
    protected float startY;
    protected Direction direction = Direction.next;
    protected boolean cancel = false;

    public AnimationProvider(Bitmap curBitmap, Bitmap nextBitmap, int width, int height) {
        this.curBitmap = curBitmap;
        this.nextBitmap = nextBitmap;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /**
     * Draws the turn in progress at the current touch point.
     */
    public abstract void drawMove(Canvas canvas);

    /**
     * Draws the page at rest: the page turned to, or the old page when the turn was cancelled.
     */
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(cancel ? curBitmap : nextBitmap, 0, 0, null);
    }

    /**
     * Starts the scroller from the touch point to where the turn ends: one page width onward, or
     * back to where the finger went down when cancelled.
     */
    public void startAnimation(Scroller scroller) {
        float targetX;
        if (cancel) {
            targetX = startX;
        } else if (direction == Direction.next) {
            targetX = startX - screenWidth;
        } else {
            targetX = startX + screenWidth;
        }
        int dx = (int) (targetX - touchX);
        int duration = Math.abs(dx) * 500 / Math.max(1, screenWidth) + 100;
        scroller.startScroll((int) touchX, (int) touchY, dx, 0, duration);
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /**
     * Marks where a new gesture starts; the gesture is not cancelled until a move says so.
     */
    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        touchX = x;
        touchY = y;
        cancel = false;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * How far the finger has moved sideways since the gesture started, kept within one page width.
     */
    protected float offsetX() {
        float dx = touchX - startX;
        return Math.max(-screenWidth, Math.min(screenWidth, dx));
    }
}
