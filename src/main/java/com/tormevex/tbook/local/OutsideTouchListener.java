/*
 * Touch handler for the bottom settings view: while either menu popup is showing it dismisses
 * both, and it returns false so the touch is not consumed.
 */
package com.tormevex.tbook.local;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener
{
    final ReadSettingsMenu owner;

    OutsideTouchListener( ReadSettingsMenu menu )
    {
        owner = menu;
        }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        if ( owner.isSelectionEnabled() )
            {
            owner.showProgress();
            }
        return false;
    }
}
