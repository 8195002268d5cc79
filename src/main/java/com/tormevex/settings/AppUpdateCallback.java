/*
 * Receives the update check result for SettingActivity. Failures are ignored and earlier state
 * stays. Success stores the AppUpdate first, because the label refresh and upgrade offer both read
 * that field.
 */
package com.tormevex.settings;

import com.tormevex.appupdate.AppUpdate;
import com.tormevex.base.http.HttpModuleHandleListener;

class AppUpdateCallback implements HttpModuleHandleListener {
	final SettingActivity activity;

	AppUpdateCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(Object datamanRef, String errorCode) {
	}

	@Override
	public void onComplete(Object datamanRef, Object returnValue) {
		activity.appUpdate = (AppUpdate) returnValue;
		// Shows in the update row whether a newer version was found.
		activity.refreshUpdateInfo();
		activity.onUpdateChecked(activity.appUpdate);
	}
}
