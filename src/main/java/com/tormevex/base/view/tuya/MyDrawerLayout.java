package com.tormevex.base.view.tuya;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The reader's drawer. Unlike DrawerLayout it accepts being measured without exact sizes (inside a
 * wrapping parent), taking the full size offered.
 */
public class MyDrawerLayout extends DrawerLayout {

    /**
     * A drawer listener whose callbacks all do nothing, so a caller overrides only those it needs.
     */
    public abstract static class DrawerListener extends DrawerLayout.SimpleDrawerListener {
    }

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout rejects specs that are not EXACTLY. Both specs become EXACTLY at the
        // offered size, so an AT_MOST limit is taken in full. An UNSPECIFIED spec of size 0 gives
        // a size of 0.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY));
    }
}
