/*
 * Click handler that forwards every click to the activity's submit method.
 */
package com.tormevex.user;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final UserEditActivity activity;

	SubmitClickListener(UserEditActivity usereditactivity) {
		this.activity = usereditactivity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
