/*
 * PopupWindow whose content keeps working with the soft keyboard and resizes when the keyboard
 * appears. Every constructor except the no-argument one applies these settings through
 * initDefault.
 */
package com.tormevex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {
    public NewsPopupWindow() {
    }

    public NewsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefault();
    }

    public NewsPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefault();
    }

    public NewsPopupWindow(Context context) {
        super(context);
        initDefault();
    }

    public NewsPopupWindow(int width, int height) {
        super(width, height);
        initDefault();
    }

    public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initDefault();
    }

    public NewsPopupWindow(View contentView) {
        super(contentView);
        initDefault();
    }

    private void initDefault(){
        // INPUT_METHOD_NEEDED keeps the popup working with the input method even when it is not
        // focusable. ADJUST_RESIZE makes the popup's window resize when the keyboard shows.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
