/*
 * Shows the seek position while the user drags, and asks the controller to jump only when the
 * touch ends, using the last fraction stored in progress.
 */
package com.tormevex.tbook.local.browser;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    float progress;
    final TxtLocalBookBrowserActivity activity;

    ProgressSeekListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Seek bar values are scaled by 10000; for example, 2500 gives 0.25.
        progress = (float) (i / 10000.0);
        activity.showProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.controller.seekToProgress(progress);
    }
}
