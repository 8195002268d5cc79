package com.tormevex.base.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Binds network images to image views through universal-image-loader, which the application
 * configures at start through ImageLoaderHelper (memory and disk cache, blank placeholder).
 */
public class ImageManager {

    /**
     * Loads the image at url into the view, asynchronously, from cache when possible. A null or
     * empty url shows the placeholder.
     */
    public static void bindImage(ImageView view, String url) {
        // Uses the loader's configured default options; the loader must be initialised before this
        // is called.
        ImageLoader.getInstance().displayImage(url, view);
    }

    /**
     * Like bindImage, with the image's corners rounded by the given radius in pixels (a large
     * radius gives a round image, as for user icons).
     */
    public static void bindCircleImage(ImageView view, String url, int radius) {
        // Passing options replaces the configured defaults, so both caches are turned on here
        // again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
