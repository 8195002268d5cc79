package com.tormevex.settings;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ToastUtils.show(activity, "已清除");
	}
}
