/*
 * Reduces a profile edit reply to a message string and, on code 200, copies the new photo URL and
 * nickname into the stored user.
 */
package com.tormevex.user;

import com.tormevex.base.http.IHttpJsonConvert;

import org.json.JSONObject;

class ModifyUserConverter implements IHttpJsonConvert {
	final UserManager manager;
	private final String photoUrl;
	private final String nickname;
	
	ModifyUserConverter(UserManager usermanager,String photoUrl, String nickname) {
		this.manager = usermanager;
		this.photoUrl=photoUrl;
		this.nickname=nickname;
	}

	@Override
	public Object convert(String content) {
		String message = "创建失败";
		try {
			JSONObject bodyJson = new JSONObject(content);
			int code = bodyJson.getInt("code");
			// Only code 200 touches the local copy; saveUserInfo persists it and refreshes the
			// logged-in user in UserConfig and the stat reporter.
			if (code == 200) {
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				if (userInfo != null) {
					userInfo.setPhotoUrl(photoUrl);
					userInfo.setNickname(nickname);
					UserManager.getInstance().saveUserInfo(userInfo);
				}

				message = "操作成功";
			} else {
				// Invalid JSON or a missing field leaves the default failure text.
				String msg = bodyJson.getString("msg");
				message = msg;
			}
		} catch (Exception e) {
		}

		return message;
	}
}
