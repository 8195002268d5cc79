package com.tormevex.etool.util;

import android.widget.Toast;

import com.tormevex.base.ETApplication;

/**
 * Shows short toasts from anywhere, on the application context.
 */
public class ToastUtils2 {

    /**
     * Shows text in a short toast.
     */
    public static void show(String text) {
        Toast.makeText(ETApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
