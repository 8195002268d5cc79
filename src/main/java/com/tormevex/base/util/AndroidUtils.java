package com.tormevex.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device and package queries.
 */
public class AndroidUtils {

    /**
     * True when a network connection is up; false without a context.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // A missing network-state permission throws here, and the catch turns it into false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Means only that a link is up, not that the servers can be reached.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when serverVerCode is greater than the installed version code of this app.
     */
    public static boolean isUpdate(int serverVerCode, Context context) {
        // When the installed version is unknown (0), every positive server code counts as an
        // update.
        return serverVerCode > getVersionCode(context);
    }

    /**
     * Version code of the installed app, 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
