/*
 * PopupWindow subclass whose constructors each pass their arguments to the matching PopupWindow
 * constructor and whose dismiss only calls the superclass, so it behaves like a plain PopupWindow.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {

    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * Builds a window with no content view, so the caller must supply content and size before
     * showing it.
     */
    public NewsPopupWindow(){}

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
}
