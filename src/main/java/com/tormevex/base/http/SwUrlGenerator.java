package com.tormevex.base.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tormevex.base.UserConfig;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the device and app parameters sent with every request: keyfrom, model, mid (OS
 * version), vendor, imei/auid, screen and version.
 */
public class SwUrlGenerator {

    private final Context context;
    private final List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();

    public SwUrlGenerator(Context context) {
        this.context = context;
    }

    /**
     * Fills the parameter list anew; without a context only the app values are added.
     */
    public void generateParams() {
        // Cleared so repeated calls don't pile up pairs; lists already returned by getValuePairs
        // are this same list and change too.
        valuePairs.clear();
        String versionName = "";
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // A null versionName becomes "" so keyfrom stays well formed.
                versionName = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
            }
        }
        // For product "book" and version "3.2" this gives "book.3.2.android"; with no version
        // name, "book..android".
        add("keyfrom", UserConfig.product + "." + versionName + ".android");
        add("model", Build.MODEL);
        add("mid", "android" + Build.VERSION.RELEASE);
        add("vendor", UserConfig.product);
        add("vercode", String.valueOf(UserConfig.verCode));
        if (context != null) {
            ClientMetadata meta = ClientMetadata.getInstance(context);
            // The imei is always "", so auid carries the installation id.
            add("imei", meta.getImei());
            add("auid", meta.getAuid());
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels in the current orientation, so width and height swap when the device is
            // rotated.
            add("screen", dm.widthPixels + "x" + dm.heightPixels);
        }
    }

    private void add(String name, String value) {
        // A null value becomes "" so every name is always sent.
        valuePairs.add(new BasicNameValuePair(name, value == null ? "" : value));
    }

    /**
     * The parameters made by the last generateParams.
     */
    public List<BasicNameValuePair> getValuePairs() {
        return valuePairs;
    }
}
