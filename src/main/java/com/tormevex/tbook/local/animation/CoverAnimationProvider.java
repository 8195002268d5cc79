package com.tormevex.tbook.local.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

/**
 * The upper page moves over the lower one: turning on, the old page slides off and uncovers the
 * new one; turning back, the new page slides in over the old one. A shadow marks the moving edge.
 */
public class CoverAnimationProvider extends AnimationProvider {
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x66000000, 0x00000000});

    public CoverAnimationProvider(Bitmap curBitmap, Bitmap nextBitmap, int width, int height) {
        super(curBitmap, nextBitmap, width, height);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dx = offsetX();
        float edge;
        if (direction == Direction.next) {
            dx = Math.min(0, dx);
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(curBitmap, dx, 0, null);
            edge = dx + screenWidth;
        } else {
            dx = Math.max(0, dx);
            canvas.drawBitmap(curBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, dx - screenWidth, 0, null);
            edge = dx;
        }
        shadow.setBounds((int) edge, 0, (int) edge + 20, screenHeight);
        shadow.draw(canvas);
    }
}
