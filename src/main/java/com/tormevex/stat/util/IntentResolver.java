package com.tormevex.stat.util;

import android.content.Context;
import android.content.Intent;

/**
 * Intent checks against the installed app.
 */
public class IntentResolver {

    /** True when some activity answers the intent. */
    public static boolean canResolveActivity(Context context, Intent intent) {
        // Flags 0 leaves out MATCH_DEFAULT_ONLY, so activities without the DEFAULT category count
        // too, while startActivity with an implicit intent needs that category.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
