package com.tormevex.stat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device state checks for the stats SDK.
 */
public class DeviceUtils {

    /** True when a network is connected (or connecting). */
    public static boolean isNetworkAvailable(Context context) {
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is taken as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connecting counts as available, so an upload may still start before the link is up.
        return info != null && info.isConnectedOrConnecting();
    }
}
