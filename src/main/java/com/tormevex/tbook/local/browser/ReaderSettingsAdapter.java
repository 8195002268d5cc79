/*
 * Carries settings from the reading settings dialog to the reader. Font size and background type
 * go straight to the controller, and brightness goes to the activity's window through
 * BrightnessUtil.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.ReadSettingDialog;
import com.tormevex.tbook.local.util.BrightnessUtil;

class ReaderSettingsAdapter implements ReadSettingDialog.ReadSettingCallback {
    final TxtLocalBookBrowserActivity activity;

    ReaderSettingsAdapter(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changeSystemBright(Boolean isChecked, float percent) {
        // Unchecked means the chosen percent is applied. Checked means the current system
        // brightness is read and applied instead.
        if (!isChecked) {
            BrightnessUtil.setBrightness(activity, percent);
        } else {
            int mBrightness = BrightnessUtil.getSystemBrightness(activity);
            BrightnessUtil.setBrightness(activity, mBrightness);
        }
    }

    @Override
    public void changeFontSize(int fontSize) {
        activity.controller.setFontSize(fontSize);
    }

    @Override
    public void changeBookBg(int type) {
        activity.controller.setBackgroundType(type);
    }
}
