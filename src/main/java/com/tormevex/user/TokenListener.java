/*
 * Receives device token upload results and does nothing with success or failure, so upload
 * outcomes go unreported.
 */
package com.tormevex.user;

import com.tormevex.base.http.HttpModuleHandleListener;

class TokenListener implements HttpModuleHandleListener {
	final UserManager manager;

	TokenListener(UserManager usermanager) {
		this.manager = usermanager;

	}

	@Override
	public void onFail(Object req, String error) {
	}

	@Override
	public void onComplete(Object req, Object resp) {

	}
}
