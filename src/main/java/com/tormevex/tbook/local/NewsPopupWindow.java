/*
 * A thin PopupWindow subclass: every constructor passes its arguments to the matching PopupWindow
 * constructor, and dismiss only calls through, so it behaves like a plain PopupWindow under its
 * own type.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {

	public NewsPopupWindow() {
		super();
	}

	public NewsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NewsPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsPopupWindow(Context context) {
		super(context);
	}

	public NewsPopupWindow(int width, int height) {
		super(width, height);
	}

	public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public NewsPopupWindow(View contentView) {
		super(contentView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
}
