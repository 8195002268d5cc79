package com.tormevex.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.base.util.ToastUtils;

/**
 * Opens this app's page in an app store.
 */
public class MarketHelper {

    /**
     * Starts market://details?id=&lt;own package&gt;; toasts when no store is installed.
     */
    public static void openMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有找到应用市场");
        }
    }
}
