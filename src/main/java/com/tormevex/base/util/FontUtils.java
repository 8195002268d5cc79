package com.tormevex.base.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.tormevex.base.ETApplication;

/**
 * Applies the app's bundled fonts to text views.
 */
public class FontUtils {

    /**
     * Sets the Roboto Light face (asset fonts/Roboto-Light.ttf, loaded once by ETApplication) on
     * the view. When the asset can't be loaded the view keeps its current face.
     */
    public static void populateRobotLight(TextView textView) {
        // A null view is ignored.
        if (textView == null) {
            return;
        }
        try {
            Typeface face = ETApplication.getRobotTypeFace();
            // A null face leaves the view's current typeface in place.
            if (face != null) {
                textView.setTypeface(face);
            }
        } catch (RuntimeException e) {
            // Typeface.createFromAsset throws when the font file is absent.
        }
    }
}
