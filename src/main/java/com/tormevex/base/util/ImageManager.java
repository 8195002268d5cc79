package com.tormevex.base.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Binds network images to image views through universal-image-loader, which the application
 * configures at start through ImageLoaderHelper (memory and disk cache, blank placeholder).
 */
public class ImageManager {

    /**
     * Returns the shared loader; if the application has not configured it yet, it gets the
     * library's default configuration so that binding never fails.
     */
    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    /**
     * Loads the image at url into the view, asynchronously, from cache when possible. A null or
     * empty url shows the placeholder.
     */
    public static void bindImage(ImageView view, String url) {
        loader(view).displayImage(url, view);
    }

    /**
     * Like bindImage, with the image's corners rounded by the given radius in pixels (a large
     * radius gives a round image, as for user icons).
     */
    public static void bindCircleImage(ImageView view, String url, int radius) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        loader(view).displayImage(url, view, options);
    }
}
