/*
 * Holds the fields of one native ad, which a custom event sets one by one while it reads the
 * server's reply. preCacheImages fetches a list of image URLs on a fresh background thread. It
 * then reports the outcome through ImageCacheCallback on the main thread, so the ad can be passed
 * on once its images are loaded.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeErrorCode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of one native ad, filled in by a custom event while it parses the server's reply.
 */
public class NativeResponseBase implements NativeAdInterface {

    /** Told once the images handed to preCacheImages are all fetched, or that one failed. */
    public interface ImageCacheCallback {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    /**
     * Every scalar field starts as null and stays null until a parser sets it.
     */
    private String title;
    private String text;
    private String mainImageUrl;
    private String iconImageUrl;
    private String clickDestinationUrl;
    private String callToAction;
    private String renderName;
    /**
     * Boxed so that a reply without a rating can leave it null rather than 0.
     */
    private Double starRating;
    /**
     * The live list is returned by getImpressionTrackers, so callers that add to or clear it
     * change this ad's trackers.
     */
    private final List<String> impressionTrackers = new ArrayList<String>();
    /**
     * addExtra uses put, so a second value for the same key replaces the first; getExtra gives
     * null for an absent key.
     */
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getClickDestinationUrl() {
        return clickDestinationUrl;
    }

    public void setClickDestinationUrl(String clickDestinationUrl) {
        this.clickDestinationUrl = clickDestinationUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getRenderName() {
        return renderName;
    }

    public void setRenderName(String renderName) {
        this.renderName = renderName;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public List<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public void addImpressionTracker(String url) {
        impressionTrackers.add(url);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Fetches each image URL on a background thread and tells the callback on the main thread:
     * onImagesCached when all arrived with status 200, else onImagesFailedToCache.
     */
    public void preCacheImages(final Context context, final List<String> urls,
                               final ImageCacheCallback callback) {
        // Bound to the main looper, so the callback always runs on the main thread whichever
        // thread called preCacheImages.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; URLs are fetched one after another, not in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                // With an empty list the loop never runs, ok stays true and onImagesCached is
                // reported at once.
                for (String url : urls) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // Each URL gets up to 10 seconds to connect and 10 seconds per read, so a
                        // list of three slow images can take well over 30 seconds.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        // Any status other than 200, for example 204, marks the fetch failed; an
                        // error status such as 404 also makes getInputStream throw, which the
                        // catch turns into a failure.
                        ok = conn.getResponseCode() == 200;
                        InputStream in = conn.getInputStream();
                        byte[] buffer = new byte[8192];
                        // The read returns -1 at the end of the stream, which ends the loop; the
                        // bytes are thrown away.
                        while (in.read(buffer) > 0) {
                            // reads the image through so that it is fetched whole
                        }
                        in.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        ok = false;
                    }
                    // Stops at the first failure, so later URLs are not fetched; with three URLs
                    // where the second fails, the third is never requested.
                    if (!ok) {
                        break;
                    }
                }
                // Copied into a final local so that the posted Runnable can read it.
                final boolean cached = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cached) {
                            callback.onImagesCached();
                        } else {
                            // Every kind of failure, whether a bad status, a timeout or a
                            // malformed URL, maps to this one error code.
                            callback.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                        }
                    }
                });
            }
        }).start();
    }
}
