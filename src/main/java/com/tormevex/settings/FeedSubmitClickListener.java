/*
 * Forwards taps on the send button to FeedToMeActivity.submitFeedback, which validates and
 * uploads.
 */
package com.tormevex.settings;

import android.view.View;

class FeedSubmitClickListener implements View.OnClickListener {
	final FeedToMeActivity activity;

	FeedSubmitClickListener(FeedToMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
	}
}
