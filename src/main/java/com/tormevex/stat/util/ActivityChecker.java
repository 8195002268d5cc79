/*
 * Checks whether the app can resolve a set of Activity classes and reports any that it cannot.
 * Each check builds an explicit Intent per class and tests it with IntentResolver. Missing class
 * names are joined into one message that is always sent to ErrorReporter.e. In debuggable apps a
 * long toast is also shown. The two static lists are the only sources of classes, and the getters
 * return those same list objects, so whatever is added through them is what gets checked.
 */
package com.tormevex.stat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ActivityChecker {

    /**
     * The capacities of 4 and 1 are only sizing hints: both lists start empty.
     */
    private static final List<Class<? extends Activity>> requiredActivities = new ArrayList<Class<? extends Activity>>(4);
    private static final List<Class<? extends Activity>> secondaryActivities = new ArrayList<Class<? extends Activity>>(1);

    private ActivityChecker() {
    }

    public static void checkRequiredActivities(Context context) {
        verifyActivities(context, requiredActivities);
    }

    public static void checkSecondaryActivities(Context context) {
        verifyActivities(context, secondaryActivities);
    }

    /**
     * The parameter hides the static field of the same name, so only the list passed in is
     * checked. A null context returns before any work is done.
     */
    static void verifyActivities(Context context, List<Class<? extends Activity>> requiredActivities) {
        if (context == null) {
            return;
        }

        List<String> missingActivities = findMissingActivities(context, requiredActivities);

        if (!missingActivities.isEmpty()) {
            if (isDebuggable(context)) {
                Toast toast = Toast.makeText(
                        context,
                        "ERROR: YOUR YOUDAO INTEGRATION IS INCOMPLETE.\nCheck logcat and update your AndroidManifest.xml with the correct activities.",
                        Toast.LENGTH_LONG);
                toast.setGravity(7, 0, 0);
                toast.show();
            }
            reportMissingActivities(missingActivities);
        }
    }

    /**
     * Returns false when the context or its ApplicationInfo is null. Otherwise BitFlags.hasFlag
     * tests the FLAG_DEBUGGABLE bit in the application flags.
     */
    static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        if (context != null && context.getApplicationInfo() != null) {
            debuggable = BitFlags.hasFlag(context.getApplicationInfo().flags, ApplicationInfo.FLAG_DEBUGGABLE);
        }
        return debuggable;
    }

    /**
     * Keeps the input order. A class listed twice that cannot be resolved appears twice in the
     * result.
     */
    private static List<String> findMissingActivities(Context context, List<Class<? extends Activity>> requiredActivities) {
        List<String> missingActivities = new ArrayList<String>();
        for (Class<? extends Activity> clazz : requiredActivities) {
            Intent intent = new Intent(context, clazz);
            if (!IntentResolver.canResolveActivity(context, intent)) {
                missingActivities.add(clazz.getName());
            }
        }
        return missingActivities;
    }

    /**
     * For two missing classes the message is the header line, then each name on its own line after
     * a newline and a tab, then a blank line and the closing sentence.
     */
    private static void reportMissingActivities(List<String> missingActivities) {
        StringBuilder sb = new StringBuilder();
        sb.append("AndroidManifest permissions for the following required Youdao activities ")
                .append("are missing:\n");

        for (String missingActivity : missingActivities) {
            sb.append("\n\t").append(missingActivity);
        }
        sb.append("\n\nPlease update your manifest to include them.");

        ErrorReporter.e(sb.toString());
    }

    @Deprecated
    static List<Class<? extends Activity>> getRequiredActivities() {
        return requiredActivities;
    }

    @Deprecated
    static List<Class<? extends Activity>> getSecondaryActivities() {
        return secondaryActivities;
    }
}
