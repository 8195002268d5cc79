package com.tormevex.tbook.local.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Both pages slide together: the old page leaves on one side while the new one comes in on the
 * other.
 */
public class SlideAnimationProvider extends AnimationProvider {

    public SlideAnimationProvider(Bitmap curBitmap, Bitmap nextBitmap, int width, int height) {
        super(curBitmap, nextBitmap, width, height);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dx = offsetX();
        if (direction == Direction.next) {
            dx = Math.min(0, dx);
            canvas.drawBitmap(curBitmap, dx, 0, null);
            canvas.drawBitmap(nextBitmap, dx + screenWidth, 0, null);
        } else {
            dx = Math.max(0, dx);
            canvas.drawBitmap(curBitmap, dx, 0, null);
            canvas.drawBitmap(nextBitmap, dx - screenWidth, 0, null);
        }
    }
}
