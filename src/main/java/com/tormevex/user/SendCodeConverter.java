/*
 * Maps a send-code reply to ok for code 200, otherwise to the server's msg.
 */
package com.tormevex.user;

import com.tormevex.base.http.IHttpJsonConvert;

import org.json.JSONObject;

class SendCodeConverter implements IHttpJsonConvert {
	final UserManager manager;

	SendCodeConverter(UserManager usermanager) {
		this.manager = usermanager;

	}

	@Override
	public Object convert(String content) {
		String msg_2 = "发送验证码失败";
		try {
			JSONObject bodyJson = new JSONObject(content);
			// Invalid JSON or a missing msg or code keeps the default failure text.
			String msg = bodyJson.getString("msg");
			int code = bodyJson.getInt("code");
			msg_2 = msg;
			if (code == 200) {
				msg_2 = "ok";
			}
		} catch (Exception e) {
		}

		return msg_2;
	}
}
