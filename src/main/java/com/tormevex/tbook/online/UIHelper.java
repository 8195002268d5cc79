package com.tormevex.tbook.online;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversions for the web-view reader.
 */
public class UIHelper {

    /**
     * Returns the screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Returns the screen width in dip, rounded down.
     */
    public static int getScreenWidthDip(Context context) {
        DisplayMetrics dm = metrics(context);
        // Truncates rather than rounds: 1079 px at density 3.0 is 359.67, reported as 359 dip.
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * Returns the screen height in dip, rounded down.
     */
    public static int getScreenHeightDip(Context context) {
        DisplayMetrics dm = metrics(context);
        return (int) (dm.heightPixels / dm.density);
    }

    /**
     * Converts dip to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds non-negative values half up: 3 dip at density 1.5 is
        // 4.5, giving 5 px.
        return (int) (dip * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
