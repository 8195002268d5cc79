package com.tormevex.base.view.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent drawing layer laid over a page. Each stroke (a freehand line or a rectangle) is kept
 * so that back() can undo the last one; getBitmap() gives the marks alone.
 */
public class Doodle extends View {

    /** Freehand drawing. */
    public static final int MODE_PAINT = 0;
    /** Rectangles dragged from corner to corner. */
    public static final int MODE_RECTANGLE = 1;

    /**
     * strokes and strokePaints are parallel lists: the paint at index i draws the path at index i.
     * Every add and remove must touch both lists.
     */
    private final List<Path> strokes = new ArrayList<Path>();
    private final List<Paint> strokePaints = new ArrayList<Paint>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private float startX, startY;
    private int mode = MODE_PAINT;
    private boolean suspend = true;
    private Bitmap bitmap;

    public Doodle(Context context) {
        this(context, null);
    }

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);
    }

    /**
     * Sets the brush width in pixels.
     */
    public void setSize(int px) {
        paint.setStrokeWidth(px);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Selects freehand or rectangle drawing for the next strokes.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True while drawing is paused (the layer is put away); the layer starts paused.
     */
    public boolean getSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    /**
     * Removes the last stroke. Returns false when there was nothing to undo.
     */
    public boolean back() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        strokePaints.remove(strokePaints.size() - 1);
        invalidate();
        return true;
    }

    /**
     * Returns the marks drawn so far on a transparent bitmap the size of this view.
     */
    public Bitmap getBitmap() {
        // createBitmap rejects a zero width or height, so before layout this returns an empty 1×1
        // bitmap.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        // The bitmap is reused while the size holds, so each call overwrites the bitmap returned
        // by the last one.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The reused bitmap still holds earlier marks, including undone strokes, so it is wiped
        // first.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), strokePaints.get(i));
        }
    }

    /**
     * Adds to the current stroke while drawing is not paused.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (suspend) {
            // Declining the DOWN means this view gets no further events of that gesture.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                current = new Path();
                current.moveTo(x, y);
                // The stroke is listed at DOWN, so it shows while it is being drawn and back() can
                // remove it.
                strokes.add(current);
                // A copy, so later setColor or setSize calls do not change strokes already drawn.
                strokePaints.add(new Paint(paint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // current is null when this gesture's DOWN was not handled here; its moves are
                // dropped.
                if (current == null) {
                    break;
                }
                if (mode == MODE_RECTANGLE) {
                    // In rectangle mode the path is rebuilt on each move, so it holds only the
                    // rectangle from the start point to here. min and max keep it valid when
                    // dragging up or left.
                    current.reset();
                    current.addRect(new RectF(Math.min(startX, x), Math.min(startY, y),
                            Math.max(startX, x), Math.max(startY, y)), Path.Direction.CW);
                } else {
                    current.lineTo(x, y);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
