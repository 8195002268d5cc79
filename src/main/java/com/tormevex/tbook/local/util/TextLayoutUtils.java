package com.tormevex.tbook.local.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions and text trimming for the page painters of both readers.
 */
public class TextLayoutUtils {

    /**
     * sp to px on the context's display.
     */
    public static float spToPx(Context context, float sp) {
        // Unlike DensityUtil, the result is not rounded. sp also follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * dp to px on the context's display.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The same as spToPx, under the name the online reader uses.
     */
    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * The same as dpToPx, under the name the online reader uses.
     */
    public static float dp2px(Context context, int dp) {
        // The int dp is widened to float, and the result is an unrounded float.
        return dpToPx(context, dp);
    }

    /**
     * The text cut to maxChars characters with "..." added when it is longer; null gives "".
     */
    public static String ellipsize(String text, int maxChars) {
        if (text == null) {
            return "";
        }
        // The result can be up to maxChars + 3 characters. For example, "abcdef" with 4 gives
        // "abcd...", and a text of exactly maxChars is returned as is.
        return text.length() > maxChars ? text.substring(0, maxChars) + "..." : text;
    }
}
