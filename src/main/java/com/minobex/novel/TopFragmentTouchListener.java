/*
 * Touch listener for BookTopFragment that toggles its swipe refresh layout while a touch is in
 * progress.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookTopFragment;
import android.view.MotionEvent;
import android.view.View;

class TopFragmentTouchListener implements android.view.View.OnTouchListener {
    final BookTopFragment fragment;

    TopFragmentTouchListener(BookTopFragment fragment) {
        this.fragment = fragment;
    }

    // Disables pull-to-refresh while the touch moves, re-enables it when the touch ends
    public boolean onTouch(View v, MotionEvent event) {
        // Action 2 is ACTION_MOVE, 1 is ACTION_UP and 3 is ACTION_CANCEL, and every other action
        // is left alone. Every path returns false, so the touched view still receives and handles
        // the event.
        switch (event.getAction()) {
            default:
                return false;

            case 1:
            case 3:
                fragment.mSwipeLayout.setEnabled(true);
                break;

            case 2:
                fragment.mSwipeLayout.setEnabled(false);
                break;
        }
        return false;
    }
}
