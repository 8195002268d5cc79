package com.tormevex.tbook.online;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the online book screens.
 */
public class DensityUtil {

    /**
     * Returns the pixel size of dpValue dip on this device's screen, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values: 3dp at density 1.5 is 4.5 + 0.5 =
        // 5px. Negative values round toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }
}
