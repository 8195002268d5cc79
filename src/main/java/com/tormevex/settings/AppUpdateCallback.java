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
		// Nothing else refreshes the update row's text.
		activity.refreshUpdateInfo();
		activity.onUpdateChecked(activity.appUpdate);
	}
}
