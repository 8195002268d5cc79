/*
 * Click handler that forwards every click to the activity's refresh method.
 */
package com.tormevex.user;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final UserEditActivity activity;

	RefreshClickListener(UserEditActivity usereditactivity) {
		this.activity = usereditactivity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
