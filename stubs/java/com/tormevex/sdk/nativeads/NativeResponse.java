/*
 * Stand-in for the native ad SDK's NativeResponse: one loaded native ad as the screens see it.
 * Its impression and click send the ad's tracker hits and open the click destination.
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormevex.sdk.other.TrackingHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NativeResponse {

    /** The JSON keys of a native ad; the required ones must be in every ad. */
    public enum ResponseKey {
        IMPRESSION_TRACKER("imptracker", true),
        CLICK_TRACKER("clktracker", true),
        TITLE("title", false),
        TEXT("text", false),
        MAIN_IMAGE("mainimage", false),
        ICON_IMAGE("iconimage", false),
        CLICK_DESTINATION("clk", false),
        CALL_TO_ACTION("ctatext", false),
        RENDER_NAME("rendername", false),
        STAR_RATING("starrating", false);

        public final String name;
        public final boolean required;

        public static final Set<String> requiredKeys = new HashSet<String>();

        static {
            for (ResponseKey key : values()) {
                if (key.required) {
                    requiredKeys.add(key.name);
                }
            }
        }

        ResponseKey(String name, boolean required) {
            this.name = name;
            this.required = required;
        }

        /** The key with the given JSON name, or null when there is none. */
        public static ResponseKey from(String name) {
            for (ResponseKey key : values()) {
                if (key.name.equals(name)) {
                    return key;
                }
            }
            return null;
        }
    }

    /** The extra under which an ad's creative id comes. */
    public static final String CREATIVE_ID_KEY = "creativeid";

    private final Context context;
    private final NativeAdInterface ad;
    private boolean impressionRecorded;

    public NativeResponse(Context context, NativeAdInterface ad) {
        this.context = context.getApplicationContext();
        this.ad = ad;
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getText() {
        return ad.getText();
    }

    public String getMainImageUrl() {
        return ad.getMainImageUrl();
    }

    public String getIconImageUrl() {
        return ad.getIconImageUrl();
    }

    public String getClickDestinationUrl() {
        return ad.getClickDestinationUrl();
    }

    public Object getExtra(String key) {
        return ad.getExtra(key);
    }

    /** The ad's creative id from its extras, or null when it has none. */
    public Object getCreativeId() {
        return ad.getExtra(CREATIVE_ID_KEY);
    }

    /** Sends the impression trackers once. */
    public void recordImpression(View view) {
        if (!impressionRecorded) {
            impressionRecorded = true;
            TrackingHelper.sendGetHits(ad.getImpressionTrackers(), context);
        }
    }

    /** Sends the click tracker and opens the click destination from the given activity (or the app). */
    public void handleClick(View view, Activity activity) {
        Object clickTracker = ad.getExtra(ResponseKey.CLICK_TRACKER.name);
        if (clickTracker instanceof String) {
            TrackingHelper.sendGetHit((String) clickTracker, context);
        }
        String url = ad.getClickDestinationUrl();
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
