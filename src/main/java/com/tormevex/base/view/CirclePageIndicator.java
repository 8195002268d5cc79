package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page: every circle is filled with the page colour
 * and ringed with the stroke colour, and the current page's circle is filled with the fill
 * colour, sliding along while the pager scrolls. The pager's page changes are handed on to the
 * listener given with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Transparent by default, so only the rings show. onDraw skips this paint while its alpha
        // is 0.
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /** Sets the circles' radius in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** Sets the colour of the circles' rings. */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** Sets the width in pixels of the circles' rings. */
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Sets the colour of the current page's circle. */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /** Sets the colour inside the other pages' circles. */
    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    /** Binds the indicator to the pager; it shows the pager's page count and current page. */
    public void setViewPager(ViewPager pager) {
        // Binding the same pager again does nothing, so this listener is never added to it twice.
        if (viewPager == pager) {
            return;
        }
        // The previous pager stops reporting its page changes here.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    /** Sets who else is told of the pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Redraws after the pager's adapter changed its page count. */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Zero without a pager or adapter; then onDraw draws nothing and onMeasure reserves only
     * padding.
     */
    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Clamps after the adapter shrank below the remembered page.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        // Circle centres are one diameter plus one radius apart. For example, radius 6 px and 4
        // pages give step 18 and a row of 54 px between the outer centres, centred in the padded
        // width.
        float step = radius * 3;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (width - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The ring is drawn inside radius so that the stroke's outer edge lies on radius. With
        // zero stroke width, ringRadius equals radius and no ring is drawn.
        float ringRadius = radius - strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, ringRadius, pagePaint);
            }
            if (ringRadius != radius) {
                canvas.drawCircle(cx, cy, ringRadius, strokePaint);
            }
        }
        // The fill circle slides between centres. Page 1 with offset 0.5 puts it 1.5 steps from
        // the first centre.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count diameters plus count - 1 gaps of one radius, plus padding; the + 1 covers
        // the float-to-int truncation. For example, radius 6 and 4 pages give 48 + 18 + 1 = 67 px.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + (count - 1) * radius + 1);
        int h = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left-hand page and the fraction scrolled towards the next one.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The fill jumps only when position is already the pager's current item; otherwise it is
        // left to onPageScrolled.
        if (viewPager != null && viewPager.getCurrentItem() == position) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
