/*
 * Shows the upgrade dialog again from the last stored check result; before any check completes, a
 * tap does nothing.
 */
package com.tormevex.settings;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final SettingActivity activity;

	UpdateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appUpdate != null) {
			activity.onUpdateChecked(activity.appUpdate);
		}
	}
}
