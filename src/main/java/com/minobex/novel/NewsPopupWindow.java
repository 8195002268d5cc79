/*
 * A PopupWindow subclass whose constructors each pass their arguments unchanged to the matching
 * PopupWindow constructor. The dismiss override only calls the parent, so it behaves exactly like
 * a plain PopupWindow.
 */
package com.minobex.novel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {

	public NewsPopupWindow() {
		super();
	}

	public NewsPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewsPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsPopupWindow(Context context) {
		super(context);
	}

	/**
	 * Creates the window without content at the given size in pixels. A content view has to be set
	 * before it is shown.
	 */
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
