package com.tormevex.stat.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the app and device that the stats SDK names itself with.
 */
public class ClientMetadata {
    /**
     * Built once per process, so the context and version seen at the first call fix the agent name
     * from then on.
     */
    private static ClientMetadata instance;
    private final String agentName;

    private ClientMetadata(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup throws, version stays "" and the agent reads "pkg/ (Android ...)".
            version = info.versionName;
        } catch (Exception e) {
        }
        // E.g. package a.b, version 2.0 on Android 9 gives "a.b/2.0 (Android 9; " followed by
        // Build.MODEL and ")".
        agentName = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + ")";
    }

    /** The one instance, made from the application context on first use. */
    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            // The application context, so the cached instance never holds on to an activity.
            instance = new ClientMetadata(context.getApplicationContext());
        }
        return instance;
    }

    /** "package/version (Android release; model)". */
    public String getAgentName() {
        return agentName;
    }
}
