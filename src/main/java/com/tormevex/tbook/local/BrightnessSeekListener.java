/*
 * Forwards brightness slider moves to the settings dialog as a manual brightness level.
 */
package com.tormevex.tbook.local;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final ReadSettingDialog owner;


    BrightnessSeekListener( ReadSettingDialog dialog )
    {
        owner = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Values of 10 or below are ignored, so dragging never stores a level under 0.11; each
        // accepted move also switches system brightness off.
        if (progress > 10)
        {
            owner.applyBrightness(false, progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
