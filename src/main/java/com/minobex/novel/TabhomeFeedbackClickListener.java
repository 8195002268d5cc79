package com.minobex.novel;

import android.view.View;

/**
 * The home screen's search button: opens the book search.
 */
class TabhomeFeedbackClickListener implements View.OnClickListener {
    final Tabhome activity;

    TabhomeFeedbackClickListener(Tabhome activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, and every click opens the same search screen.
     */
    public void onClick(View view) {
        ActivityNavigator.openQueryBookActivity(activity);
    }
}
