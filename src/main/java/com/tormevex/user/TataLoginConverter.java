/*
 * Parses a mobile and password login reply. On code 200 with a non-empty openId, it saves the
 * account through UserManager.saveTataUser and returns ok; otherwise it returns the server msg.
 */
package com.tormevex.user;

import android.text.TextUtils;

import com.tormevex.base.http.IHttpJsonConvert;

import org.json.JSONObject;

class TataLoginConverter implements IHttpJsonConvert {
	final UserManager manager;

	TataLoginConverter(UserManager usermanager) {
		this.manager = usermanager;
	}

	@Override
	public Object convert(String content) {
		String message = "登录失败";
		try {
			JSONObject bodyJson = new JSONObject(content);
			 
			String msg = bodyJson.getString("msg");
			int code = bodyJson.getInt("code");
			message = msg;
			if (code == 200) {
				String openId = bodyJson.getString("openId");
				String uname = bodyJson.getString("name");
				String icon = bodyJson.getString("headImgUrl");

				// A 200 reply with an empty openId returns the server msg without saving anything.
				if (!TextUtils.isEmpty(openId)) {
					manager.saveTataUser(openId, uname, icon);
					message = "ok";
				}
			}
		} catch (Exception e) {
			// Any failure, including one thrown while saving the user, resets the result to the
			// default failure text.
			message = "登录失败";
		}

		return message;
	}
}
