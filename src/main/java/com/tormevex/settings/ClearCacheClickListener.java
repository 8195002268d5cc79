/*
 * On tap, deletes the cached book data through BookDataMan, then shows a short toast saying the
 * cache is cleared.
 */
package com.tormevex.settings;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.online.data.BookDataMan;

class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookDataMan.getBookDataMan().deleteCache();
		ToastUtils.show(activity, "已清除");
	}
}
