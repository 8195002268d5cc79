/*
 * Forwards taps on the feedback row to SettingActivity.toFeedBack, which opens the feedback
 * screen.
 */
package com.tormevex.settings;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FeedbackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toFeedBack(v);
	}
}
