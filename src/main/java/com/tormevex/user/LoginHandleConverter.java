/*
 * Parses a login reply into a map holding the integer code and the msg text.
 */
package com.tormevex.user;

import com.tormevex.base.http.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginHandleConverter implements IHttpJsonConvert {
	final UserManager manager;

	LoginHandleConverter(UserManager usermanager) {
		this.manager = usermanager;
	}

	@Override
	public Object convert(String content) {
		Map maps = new HashMap();
		try {
			JSONObject bodyJson = new JSONObject(content);
			
			String msg = bodyJson.getString("msg");
			int code = bodyJson.getInt("code");
			
			// Both entries are put only after both reads succeed, so the map holds both or, for
			// invalid JSON or a missing field, neither.
			maps.put("code", code);
			maps.put("msg", msg);

		} catch (Exception e) {
		}

		return maps;
	}
}
