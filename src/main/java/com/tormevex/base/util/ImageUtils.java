package com.tormevex.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes bitmaps from resources and files with a small memory footprint (RGB_565).
 */
public class ImageUtils {

    /** Decoding options shared by both readers: 2 bytes per pixel, purgeable. */
    private static BitmapFactory.Options options() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparent areas are lost, in exchange for half the
        // memory of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return opt;
    }

    /**
     * Decodes a drawable resource (a bitmap file) into a Bitmap, or null when it can't be read.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            // An unknown resource id throws and is caught; data that isn't an image gives null.
            return BitmapFactory.decodeStream(is, null, options());
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    // A failed close is ignored because the bitmap is already decoded.
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Decodes the image file at the given path, or returns null when the path is empty, the file
     * is missing or is not an image.
     */
    public static Bitmap readBitMapByFile(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            // decodeFile returns null for a missing or unreadable file rather than throwing.
            return BitmapFactory.decodeFile(path, options());
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
