package com.tormevex.sdk.other;

/**
 * Facts about the app the SDK runs in.
 */
public class AppInfo {

    /** The user agent for tracking requests: the WebView's once known, else the platform's. */
    public static String getHttpUserAgent() {
        String ua = TrackingHelper.getUserAgent();
        if (ua == null) {
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "Android" : ua;
    }
}
