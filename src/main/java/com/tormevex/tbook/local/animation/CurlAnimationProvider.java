package com.tormevex.tbook.local.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

/**
 * A simulated page curl with a vertical fold. The turning page lifts from the right edge as the
 * finger moves left: the part left of the fold stays flat, the part right of it is folded back
 * over the page (drawn mirrored and faded), and the page underneath shows beyond the fold.
 * Turning on, the old page is the one that curls; turning back, the new page curls back in.
 */
public class CurlAnimationProvider extends AnimationProvider {
    private final Paint backPaint = new Paint();
    private final Matrix mirror = new Matrix();
    private final GradientDrawable foldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x00000000, 0x55000000});
    private final GradientDrawable underShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, 0x00000000});

    public CurlAnimationProvider(Bitmap curBitmap, Bitmap nextBitmap, int width, int height) {
        super(curBitmap, nextBitmap, width, height);
        ColorMatrix faded = new ColorMatrix(new float[]{
                0.55f, 0, 0, 0, 100,
                0, 0.55f, 0, 0, 100,
                0, 0, 0.55f, 0, 100,
                0, 0, 0, 1, 0});
        backPaint.setColorFilter(new ColorMatrixColorFilter(faded));
    }

    @Override
    public void drawMove(Canvas canvas) {
        Bitmap top;
        Bitmap under;
        float lifted;
        if (direction == Direction.next) {
            top = curBitmap;
            under = nextBitmap;
            lifted = Math.max(0, -offsetX());
        } else {
            top = nextBitmap;
            under = curBitmap;
            lifted = screenWidth - Math.max(0, offsetX());
        }
        lifted = Math.max(0, Math.min(screenWidth, lifted)) * 2;
        // The page edge has moved "lifted" px to the left; the fold lies halfway between it and
        // the right edge.
        float fold = screenWidth - lifted / 2;
        float edge = screenWidth - lifted;

        canvas.drawBitmap(under, 0, 0, null);
        int save = canvas.save();
        canvas.clipRect(0, 0, fold, screenHeight);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restoreToCount(save);

        underShadow.setBounds((int) fold, 0, (int) fold + 24, screenHeight);
        underShadow.draw(canvas);

        // The folded-back strip: the page's part right of the fold, mirrored about the fold.
        save = canvas.save();
        canvas.clipRect(Math.max(0, edge), 0, fold, screenHeight);
        mirror.reset();
        mirror.setScale(-1, 1);
        mirror.postTranslate(2 * fold, 0);
        canvas.drawBitmap(top, mirror, backPaint);
        canvas.restoreToCount(save);

        foldShadow.setBounds((int) fold - 16, 0, (int) fold, screenHeight);
        foldShadow.draw(canvas);
    }
}
