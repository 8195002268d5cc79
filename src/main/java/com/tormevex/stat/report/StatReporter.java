package com.tormevex.stat.report;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.stat.StatLogger;
import com.tormevex.stat.StatSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to the stats SDK: starts it, and turns screen events and activity lifecycle into
 * stored logs that StatSdk's uploader posts to the stats server. Calls made before the SDK is
 * started start it with the caller's context.
 */
public class StatReporter {

    /**
     * Log tag for failures that are caught so the reporting screen keeps running.
     */
    private static final String TAG = "StatReporter";
    /**
     * The user fields are plain statics set by updateUser and read by report, with no locking
     * between threads.
     */
    private static String userName;
    private static String userOpenId;
    private static String userProduct;
    /**
     * resumedPage and resumedAt together hold one pending page view; resumedPage null means none
     * is pending.
     */
    private static String resumedPage;
    private static long resumedAt;

    /**
     * Protected, not private, so that com.tormevex.stat.core.StatReporter can extend this class.
     */
    protected StatReporter() {
    }

    /** Starts the stats SDK on the Application that ETApplication holds; does nothing before that is set. */
    public static void init() {
        init(ETApplication.getInstance());
    }

    /** Starts the stats SDK on the given context's application, with the package name as app key. */
    private static void init(Context context) {
        // Only the first start counts: once StatSdk holds a context, later contexts are ignored. A
        // null context (as in init() before ETApplication is set) is skipped.
        if (context != null && StatSdk.getContext() == null) {
            StatSdk.init(context, context.getApplicationContext().getPackageName());
        }
    }

    /**
     * Logs an event of the given type and value with the map's entries (the map is copied, never
     * changed) and the signed-in user, if any.
     */
    public static void report(Context context, String type, String value, Map<String, ?> extra) {
        try {
            init(context);
            // A fresh map, so the caller's map is never changed by the user fields added below.
            Map<String, Object> params = new HashMap<String, Object>();
            if (extra != null) {
                params.putAll(extra);
            }
            // The user fields go in after the extras, so they replace any extras with the same
            // keys. A null nickname or product is still put in as a null value.
            if (userOpenId != null) {
                params.put("openId", userOpenId);
                params.put("nickname", userName);
                params.put("product", userProduct);
            }
            StatLogger.logStatistics(type, value, params);
        } catch (RuntimeException e) {
            // a stats failure must not break the screen that reports
            Log.w(TAG, "report failed: " + type, e);
        }
    }

    /** Logs an event; the same as report. */
    public static void reportEvent(Context context, String type, String value, Map<String, ?> extra) {
        report(context, type, value, extra);
    }

    /** Logs an event; the same as report. */
    public static void onEvent(Context context, String type, String value, Map<String, ?> extra) {
        report(context, type, value, extra);
    }

    /** Logs an action with its message, plus the map's entries when there are any. */
    public static void logEvent(Context context, String action, String msg, Map<String, ?> extra) {
        // With a null or empty map the event goes to StatLogger.logEvent with no params, so it
        // carries no user fields either.
        if (extra != null && !extra.isEmpty()) {
            report(context, action, msg, extra);
            return;
        }
        try {
            init(context);
            StatLogger.logEvent(action, msg);
        } catch (RuntimeException e) {
            Log.w(TAG, "event failed: " + action, e);
        }
    }

    /** Sets the signed-in user whose open id is sent with each later event (null openId: none). */
    public static void updateUser(String nickname, String openId, String product) {
        // Only a non-null openId makes report send the user; a nickname or product set without it
        // is kept but never sent.
        userName = nickname;
        userOpenId = openId;
        userProduct = product;
    }

    /** Starts the SDK when an activity is created. */
    public static void onActivityCreate(Activity activity) {
        // Starts the SDK before the first resume or pause, so their logs have a started SDK.
        init(activity);
    }

    /** Nothing is logged when an activity restarts; its resume is. */
    public static void onActivityRestart(Activity activity) {
    }

    /** Notes the page shown and when, for the page event its pause logs. */
    public static void onActivityResume(String pageName, Activity activity) {
        init(activity);
        // A second resume with no pause in between replaces the pending page, and the earlier one
        // is never logged.
        resumedPage = pageName;
        // elapsedRealtime keeps counting through deep sleep and never jumps with clock changes, so
        // the shown time cannot be negative.
        resumedAt = SystemClock.elapsedRealtime();
    }

    /** Logs a "page" event: the page resumed last and how many ms it was shown. */
    public static void onActivityPause(Activity activity) {
        // A pause with no pending resume, such as a second pause, logs nothing.
        if (resumedPage != null) {
            // The value is page and milliseconds, e.g. page "home" shown 1.52 s gives "home-1520".
            // The null map sends it without user fields.
            logEvent(activity, "page", resumedPage + "-" + (SystemClock.elapsedRealtime() - resumedAt), null);
            // Cleared so that each resume yields at most one page event.
            resumedPage = null;
        }
    }

    /** Nothing is logged when an activity stops; its pause is. */
    public static void onActivityStop(Activity activity) {
    }

    /** Nothing is logged when an activity is destroyed. */
    public static void onActivityDestroy(Activity activity) {
    }
}
