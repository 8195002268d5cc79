/*
 * On tap, logs the user out through UserManager, shows a success toast and finishes the settings
 * activity.
 */
package com.tormevex.settings;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.UserManager;

class ExitClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ExitClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserManager.getInstance().logout();
		ToastUtils.show("退出成功！");
		activity.finish();
	}
}
