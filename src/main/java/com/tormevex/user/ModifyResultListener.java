/*
 * Handles the result of a profile edit for UserEditActivity: shows a toast, closes the activity on
 * success and reports a stat event labelled with the user name and statSuffix.
 */
package com.tormevex.user;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.report.StatReporter;

class ModifyResultListener implements HttpModuleHandleListener {
	final UserEditActivity owner;
	private final String userName;

	ModifyResultListener(UserEditActivity usereditactivity,
                         String userName) {
		owner = usereditactivity;
		this.userName=userName;
	}

	@Override
	public void onFail(Object req, String error) {
		ToastUtils.show("修改失败");
		// Label example: userName tom and statSuffix a give tom-a; a null userName gives null-a.
		StatReporter.onEvent(owner,
				"user_edit_bad", new StringBuilder(
						String.valueOf(userName)).append("-")
						.append(owner.statSuffix).toString(), owner
						.getStatMap());
	}

	@Override
	public void onComplete(Object req, Object resp) {
		String result = (String) resp;

		// Success is a null result or the fixed text ModifyUserConverter returns for code 200; any
		// other string is shown as is and the activity stays open.
		if (result==null || "操作成功".equalsIgnoreCase(result)) {
			ToastUtils.show("修改成功");
			owner.finish();
		} else {
			ToastUtils.show(result);
		}
		
		// Runs after both branches, so user_edit_ok also counts replies carrying a server error
		// message.
		StatReporter.onEvent(owner,
				"user_edit_ok", new StringBuilder(
						String.valueOf(userName)).append("-")
						.append(owner.statSuffix).toString(), owner
						.getStatMap());
	}
}
