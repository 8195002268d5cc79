/*
 * A ViewPager that ignores all touch input, so the user cannot swipe between pages, until
 * setResult(true) turns swiping on. While swiping is off, both touch hooks report the event as
 * unhandled, so only code can change the page.
 */
package com.minobex.novel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPager extends ViewPager {

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isSwipeEnabled()) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSwipeEnabled()) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	private boolean swipeEnabled = false;

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/**
	 * The flag is read on each touch event, so a change applies from the next event onward. The
	 * default is false.
	 */
	public void setResult(boolean result) {
		swipeEnabled = result;
	}

}
