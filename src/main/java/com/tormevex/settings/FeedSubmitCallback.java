/*
 * Handles the feedback upload result. A failure shows a toast and reports a stat event with the
 * error code, and the screen stays open; success shows a thank-you toast and closes the screen.
 */
package com.tormevex.settings;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.report.StatReporter;

class FeedSubmitCallback implements HttpModuleHandleListener {
	final FeedToMeActivity activity;

	FeedSubmitCallback(FeedToMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(Object datamanRef, String errorCode) {
		ToastUtils.show(activity, "发送失败!");
		StatReporter.reportEvent(activity, "feedtome", errorCode, activity.getStatMap());
	}

	@Override
	public void onComplete(Object datamanRef, Object returnValue) {
		ToastUtils.show(activity, "感谢反馈!");
		activity.finish();
	}
}
