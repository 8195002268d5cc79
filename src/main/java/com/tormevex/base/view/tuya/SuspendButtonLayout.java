package com.tormevex.base.view.tuya;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of three floating buttons for the doodle mode: pen (left), rectangle (centre) and send
 * (right).
 */
public class SuspendButtonLayout extends LinearLayout {

    /**
     * Told which of the three buttons was pressed.
     */
    public interface onSuspendListener {
        void onLeft();

        void onRight();

        void onCenter();
    }

    private onSuspendListener listener;

    public SuspendButtonLayout(Context context) {
        this(context, null);
    }

    public SuspendButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Order sets position and meaning. Index 0 is added first and calls onLeft, 1 calls
        // onCenter and 2 calls onRight.
        addButton("画笔", 0);
        addButton("框选", 1);
        addButton("发送", 2);
    }

    private void addButton(String label, final int which) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xccff757a);
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels. For example, density 2.0 gives 24 px side padding, 12 px top and
        // bottom, and a 12 px margin on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad / 2, 0, pad / 2, 0);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after construction; without
                // one, presses do nothing.
                if (listener == null) {
                    return;
                }
                if (which == 0) {
                    listener.onLeft();
                } else if (which == 1) {
                    listener.onCenter();
                } else {
                    listener.onRight();
                }
            }
        });
        addView(button, lp);
    }

    public void setOnSuspendListener(onSuspendListener listener) {
        this.listener = listener;
    }
}
