package com.tormevex.stat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device and app parameters sent with every stats upload.
 */
public class CommonParams {
    private final Context context;

    public CommonParams(Context context) {
        this.context = context;
    }

    /**
     * A new mutable map: deviceId (kept in the "deviceId" preference, a random UUID when none is
     * stored), model, os, screen, pkg, ver, sdk and net.
     */
    public Map<String, String> toMap() {
        // A new map on each call, so callers may add to it or change it without affecting later
        // uploads.
        Map<String, String> map = new HashMap<String, String>();
        // The id is read from storage or made on the calling thread, since its commit writes to
        // disk synchronously.
        map.put("deviceId", getDeviceId());
        map.put("model", Build.MODEL);
        map.put("os", Build.VERSION.RELEASE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The current orientation's pixels, so the same device gives "1080x1920" upright and
        // "1920x1080" turned.
        map.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        map.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup throws, "ver" is left out of the map, not sent empty.
            map.put("ver", info.versionName);
        } catch (Exception e) {
        }
        map.put("sdk", "querysdk.1.1.android");
        // Network state at the moment the map is built, not when it is posted.
        map.put("net", DeviceUtils.isNetworkAvailable(context) ? "on" : "off");
        return map;
    }

    private String getDeviceId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The id lives in the default shared preferences, so it stays across restarts but is made
        // again after the app's data is cleared.
        String deviceId = preferences.getString("deviceId", "");
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
            // commit, not apply, so the id is on disk before it is returned and a later call reads
            // the same id.
            preferences.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }
}
