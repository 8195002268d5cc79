/*
 * Upgrade button handler bound to one AppUpdate. It passes the title and version code, joined by a
 * space, to startAppDownload, which takes the download URL from the activity's own stored
 * appUpdate.
 */
package com.tormevex.settings;

import android.view.View;

import com.tormevex.appupdate.AppUpdate;

class UpgradeClickListener implements View.OnClickListener {
	final SettingActivity activity;
	private final AppUpdate appUpdate;

	UpgradeClickListener(SettingActivity activity, final AppUpdate appUpdate) {
		this.activity = activity;
		this.appUpdate = appUpdate;
	}

	@Override
	public void onClick(View v) {
		activity.startAppDownload(appUpdate.getTitle() + " " + appUpdate.getVerCode());
	}
}
