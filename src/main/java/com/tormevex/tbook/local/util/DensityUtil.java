package com.tormevex.tbook.local.util;

import android.content.Context;

/**
 * dp to px for the reader dialogs.
 */
public class DensityUtil {

    /**
     * dp to whole px on the context's display, rounded.
     */
    public static int dp2px(Context context, int dp) {
        // The online helper rounds by adding 0.5 before truncating.
        return com.tormevex.tbook.online.DensityUtil.dip2px(context, dp);
    }
}
