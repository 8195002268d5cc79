package com.tormevex.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormevex.base.ETApplication;

/**
 * Short toasts; may be called from any thread, the toast is shown on the main thread.
 */
public class ToastUtils {

    /**
     * Shows msg with the application context.
     */
    public static void show(String msg) {
        show(ETApplication.getInstance(), msg);
    }

    /**
     * Shows msg with the given context; does nothing without a context.
     */
    public static void show(Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Prefers the application context, which outlives any Activity passed in. Falls back to
        // the given context when it has none.
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The toast is made right away only on the main thread; from any other thread it is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
