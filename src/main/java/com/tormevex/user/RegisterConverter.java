/*
 * Maps a registration reply to ok for code 200, otherwise to the server's msg text.
 */
package com.tormevex.user;

import com.tormevex.base.http.IHttpJsonConvert;

import org.json.JSONObject;

class RegisterConverter implements IHttpJsonConvert {
	final UserManager manager;

	RegisterConverter(UserManager usermanager) {
		this.manager = usermanager;
	}

	@Override
	public Object convert(String content) {
		String message = "注册异常";
		try {
			JSONObject bodyJson = new JSONObject(content);
			// msg is read before code, so a reply without msg keeps the default text even when
			// code is 200.
			String msg = bodyJson.getString("msg");
			int code = bodyJson.getInt("code");
			message = msg;
			if (code == 200) {
				message = "ok";
			}
		} catch (Exception e) {
		}

		return message;
	}
}
