package com.tormevex.base.view.tuya;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures what is on screen and writes bitmaps to PNG files.
 */
public class ScreenShotUtils {

    /**
     * Draws the activity's whole window into a new bitmap.
     */
    public static Bitmap takeScreenShot(Activity activity) {
        return takeViewShot(activity.getWindow().getDecorView());
    }

    /**
     * Draws one view into a new bitmap of its size.
     */
    public static Bitmap takeViewShot(View view) {
        // createBitmap rejects 0, so a view not yet laid out gives an empty 1×1 bitmap.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        // A new bitmap on each call; the caller owns it.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG to path; returns false when the file could not be written.
     */
    public static boolean shotBitmap(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored. A directory that could not be made shows up as the
            // FileOutputStream failing, which returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    // A failure to close is ignored and does not change the result already
                    // returned.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
