/*
 * Ignores the reply body and always reports ok for a device token upload.
 */
package com.tormevex.user;

import com.tormevex.base.http.IHttpJsonConvert;

class TokenConverter implements IHttpJsonConvert {
	final UserManager manager;

	TokenConverter(UserManager usermanager) {
		this.manager = usermanager;
	}

	@Override
	public Object convert(String content) {
	
		return "ok";
	}
}
