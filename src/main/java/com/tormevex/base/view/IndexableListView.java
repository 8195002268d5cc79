/*
 * Draws the section names over the right edge of the list and turns touches there into jumps.
 * draw() paints the names after the list itself, splitting the padded height into equal cells, and
 * jumpTo() uses the same split, so a touch lands on the name drawn under it. The indexing flag is
 * shared by both: a touch-down in the bar sets it, drags then steer the list, and the shaded bar
 * is drawn. Sections are read again from the adapter on every draw and touch, so a new adapter
 * shows at once.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with a side index. With setFastScrollEnabled(true) and an adapter that is a
 * SectionIndexer, the section names (e.g. "#", "A".."Z") stand in a column at the right edge;
 * touching or dragging over a name jumps the list to getPositionForSection of that section.
 */
public class IndexableListView extends ListView {

    private boolean indexEnabled;
    /**
     * True from a touch-down inside the bar until the gesture ends; while true, move events are
     * kept from the list and the bar backdrop is drawn.
     */
    private boolean indexing;
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        indexPaint.setColor(0xFF666666);
        indexPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setColor(0x22000000);
        setWillNotDraw(false);
    }

    /** Shows (true) or hides the side index; the platform's own fast scroller stays off. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return indexEnabled;
    }

    /** The adapter's sections, or null when it has none. */
    private SectionIndexer getIndexer() {
        Adapter adapter = getAdapter();
        // Lists with headers or footers wrap their adapter in a HeaderViewListAdapter, so the
        // indexer is looked for in the wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private Object[] getSections() {
        SectionIndexer indexer = getIndexer();
        Object[] sections = indexer == null ? null : indexer.getSections();
        // An empty array counts as none, so the cell height is never divided by zero sections.
        return sections == null || sections.length == 0 ? null : sections;
    }

    private float barWidth() {
        return 20 * density;
    }

    private float barLeft() {
        return getWidth() - getPaddingRight() - barWidth();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = indexEnabled ? getSections() : null;
        if (sections == null) {
            return;
        }
        float top = getPaddingTop();
        // For example, a height of 520 px with 10 px top and bottom padding and 26 sections gives
        // cells of 500/26 ≈ 19.2 px.
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
        if (indexing) {
            canvas.drawRect(barLeft(), top, barLeft() + barWidth(), getHeight() - getPaddingBottom(), barPaint);
        }
        // Text is at most 12 dp and shrinks to 80% of the cell when many sections crowd the
        // column.
        indexPaint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        float x = barLeft() + barWidth() / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x,
                    top + cell * i + (cell + indexPaint.getTextSize()) / 2f - 2, indexPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = indexEnabled ? getSections() : null;
        if (sections != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a touch-down within the bar, the last 20 dp before the right padding,
                    // starts indexing; a touch anywhere else scrolls the list as usual.
                    if (ev.getX() >= barLeft()) {
                        indexing = true;
                        jumpTo(sections.length, ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (indexing) {
                        jumpTo(sections.length, ev.getY());
                        return true;
                    }
                    break;
                // Up, cancel and every other action end indexing and redraw without the shaded
                // bar; the event is consumed so the list does not act on it.
                default:
                    if (indexing) {
                        indexing = false;
                        invalidate();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the section under y at the top of the list. */
    private void jumpTo(int sectionCount, float y) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sectionCount;
        // With 19.2 px cells and 10 px top padding, y = 100 gives 90/19.2 ≈ 4.7, which is section
        // 4; touches above or below the column clamp to the first or last section.
        int section = (int) ((y - getPaddingTop()) / cell);
        section = Math.max(0, Math.min(sectionCount - 1, section));
        // The indexer gives adapter positions; adding the header count turns them into list
        // positions.
        setSelection(getIndexer().getPositionForSection(section) + getHeaderViewsCount());
        invalidate();
    }
}
