package com.tormevex.tbook.local.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of the reader's window.
 */
public class BrightnessUtil {

    /**
     * Sets the window brightness to a fraction 0..1 (values outside are clamped; a fraction below
     * 0.01 would turn the screen off, so it is raised to 0.01).
     */
    public static void setBrightness(Activity activity, float fraction) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // For example, 0 becomes 0.01 and 1.5 becomes 1.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, fraction));
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Sets the window brightness from a system brightness value 0..255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        // Float division: 128 gives about 0.50, and 0 is raised to 0.01 by the clamp.
        setBrightness(activity, brightness / 255f);
    }

    /**
     * The system brightness 0..255; 128 when it cannot be read.
     */
    public static int getSystemBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // 128 is about half of the 0..255 range.
            return 128;
        }
    }
}
