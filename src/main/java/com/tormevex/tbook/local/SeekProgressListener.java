/*
 * Turns the reading-progress slider's integer position into a fraction of 10000, updating the
 * menu's percentage label live and reporting the last value to the menu listener once the drag
 * ends.
 */
package com.tormevex.tbook.local;

import android.widget.SeekBar;

class SeekProgressListener implements SeekBar.OnSeekBarChangeListener
{
    final ReadSettingsMenu owner;


    SeekProgressListener( ReadSettingsMenu menu )
    {
        owner = menu;
        }

    float progress;

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
    {
        // E.g. 2500 becomes 0.25, which the menu shows as "25.00%".
        this.progress = (float) ( progress / 10000.0 );
        owner.showProgress( this.progress );
    }

    @Override
    public void onStartTrackingTouch( SeekBar arg0 )
    {
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar )
    {
        if ( owner.listener != null )
            {
            owner.listener.onSeekProgress( progress );
            }
    }
}
