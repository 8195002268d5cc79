package com.tormevex.tbook.local.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a bitmap resource at a given size without loading more pixels than needed.
 */
public class BitmapLoader {

    /**
     * Decodes resId, subsampled while it stays at least reqWidth x reqHeight, then scaled to exactly
     * that size. Returns null when the resource is no bitmap.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        // sample stays a power of two, and the decoded size never falls below the request. For
        // 1000x800 asked at 200x200: 2 gives 500x400, 4 gives 250x200, 8 would give 125x100, so
        // sample stays 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null || (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        // createScaledBitmap can return the same object when no scaling is needed. Recycling it
        // then would free the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The same as decodeScaledBitmap, under the name the online reader uses.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeScaledBitmap(res, resId, reqWidth, reqHeight);
    }
}
