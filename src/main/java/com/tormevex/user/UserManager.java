/*
 * Process-wide holder of the logged-in user, stored as Gson JSON under PREF_LOGIN_USER, where an
 * empty value means logged out. The login methods and saveTataUser build a UserInfo from profile
 * data, store it, try to upload the device token, then call applyLoginUser to push nickname,
 * openId and product into StatReporter and UserConfig. Request methods return silently when
 * offline, otherwise pass form pairs or the stored user to handle with a converter from this
 * package. getUserInfo returns a freshly parsed object, so edits persist only via saveUserInfo or
 * the save methods.
 */
package com.tormevex.user;

import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.Md5Util;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.report.StatReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends SuperDataMan{
	/**
	 * Created lazily by the synchronized getInstance; the private constructor keeps it the only
	 * instance.
	 */
	private static UserManager instance;
	
	/**
	 * Needs a stored user, since getUserInfo returns null otherwise. It rewrites the stored JSON
	 * with the new id but does not call applyLoginUser, so UserConfig keeps its old values.
	 */
	public void updateUserId(long userId) {
		UserInfo userInfo = getUserInfo();
		userInfo.setId(userId);
		savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(userInfo));
	}
	
	/**
	 * An empty string under this key means logged out; getUserInfo then returns null.
	 */
	public static final String PREF_LOGIN_USER="login_user_v2";

	public static synchronized UserManager getInstance()  {
		if (instance == null) {
			instance = new UserManager();
		}
		
		return instance;
	}
	
	/**
	 * Stores a placeholder user whose openId is imei: plus the IMEI, or auid: plus the auid when
	 * the IMEI is empty; e.g. IMEI 12345 gives imei:12345. Any exception leaves the stored user
	 * unchanged, and UserConfig is not updated here.
	 */
	public void saveAnonymousUser() {
		try {
			ClientMetadata c = ClientMetadata.getInstance(ETApplication.getInstance());
			String imei = c.getImei();
			String openid = "";
			
			if (TextUtils.isEmpty(imei)) {
				openid = "auid:" + c.getAuid();
			} else {
				openid = "imei:" + imei;
			}
			
			UserInfo user = new UserInfo();
			user.setOpenId(openid);
			user.setNickname("匿名");
			user.setGender(0);
			user.setCity("");
			user.setProvince("");//region
			user.setLocation("");
			user.setPhotoUrl("http://media.example/dhead.png");
			user.setUnionId("");
			savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Every profile key must be present; a missing one throws JSONException before anything is
	 * saved. The access token becomes the openId.
	 */
	public void loginWithWeibo(String access_token, String content, String from) {
		try {
			Log.i("login", "微博资料是==" + content);
			JSONObject jsonObject = new JSONObject(content);
			
			String name = jsonObject.getString("screen_name");
			String city = jsonObject.getString("city");
			String region_name = jsonObject.getString("province");
			String desc = jsonObject.getString("location");
			String photo = jsonObject.getString("profile_image_url");
			String gender = jsonObject.getString("gender");
			
			int gender_int = parseGender(gender);
			UserInfo user = new UserInfo();
			user.setOpenId(access_token);
			user.setNickname(name);
			user.setGender(gender_int);
			user.setCity(city);
			user.setProvince(region_name);
			user.setLocation("sina location:" + desc);
			user.setPhotoUrl(photo);
			user.setUnionId("unknown");
			user.setPlatform("weibo");
			user.setProduct(from);
			savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
			getInstance().uploadDeviceToken();
			applyLoginUser();

			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * One fixed gender string maps to 1, the other to 0, and any other value to -1.
	 */
	private int parseGender(String gender) {
		if (gender.equals("男")) {
			return 1;
		} else if (gender.equals("女")){
			return 0;
		} else {
			return -1;
		}
	}
	
	/**
	 * The numeric sex field is stored as the gender unchanged. A JSONException from a missing key
	 * is swallowed silently, leaving the previous user in place.
	 */
	public void loginWithWeixin(String content, String from) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String openid = jsonObject.getString("openid");
			String name = jsonObject.getString("nickname");
			int sex = jsonObject.getInt("sex");
			String city = jsonObject.getString("city");
			String province = jsonObject.getString("province");
			String country = jsonObject.getString("country");
			String icon = jsonObject.getString("headimgurl");
			String unionid = jsonObject.getString("unionid");
			
			UserInfo user = new UserInfo();
			user.setOpenId(openid);
			user.setNickname(name);
			user.setGender(sex);
			user.setCity(city);
			user.setProvince(province);
			user.setLocation(country);
			user.setPhotoUrl(icon);
			user.setUnionId(unionid);
			user.setProduct(from);
			user.setPlatform("weixin");
			savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
			getInstance().uploadDeviceToken();
			applyLoginUser();
		} catch (JSONException e) {

		}

	}
	
	public void loginWithQq(String access_token, JSONObject jsonObject, String from) {
		try {
			Log.i("user", "qq资料是==" + jsonObject.toString());
			String name = jsonObject.getString("nickname");
			// Any gender value other than the string 0 becomes 1.
			int gender = jsonObject.getString("gender").equals("0")?0:1;
			String city = jsonObject.getString("city");
			String region_name = jsonObject.getString("province");
			String photo = jsonObject.getString("figureurl_qq_2").replace("\\", "");
			
			UserInfo user = new UserInfo();
			user.setOpenId(access_token);
			user.setNickname(name);
			user.setGender(gender);
			user.setCity(city);
			user.setProvince(region_name);
			user.setLocation("unknown");
			user.setPhotoUrl(photo);
			user.setUnionId("unknown");
			user.setPlatform("qq");
			user.setProduct(from);
			
			savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
			getInstance().uploadDeviceToken();
			applyLoginUser();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Unlike the third-party logins, the product comes from UserConfig.product rather than an
	 * argument, and gender, city and province are fixed defaults.
	 */
	public void saveTataUser(String openid, String name, String photo) {
		UserInfo user = new UserInfo();
		user.setOpenId(openid);
		user.setNickname(name);
		user.setGender(0);
		user.setCity("");
		user.setProvince("");//region
		user.setLocation("unknown");
		user.setPhotoUrl(photo);
		user.setUnionId("unknown");
		user.setPlatform("tata");
		user.setProduct(UserConfig.product);
		savePref(PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
		getInstance().uploadDeviceToken();
		applyLoginUser();
	}
	/**
	 * 修改密码
	 */
	public void updatePassword(String mobile, String pwd, String code, HttpModuleHandleListener requestNotify) {
		// Offline calls return without notifying requestNotify, so no callback arrives in that
		// case.
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		try {
			ret.add(new BasicNameValuePair("mobile", mobile));
			ret.add(new BasicNameValuePair("validCode", code));
			ret.add(new BasicNameValuePair("passwd", pwd));
		} catch (Exception e) {
		}
		
		String url = "https://comment.example/api/api.s?h=UpdateUserPasswdHandler";
		handle(url, ret, requestNotify, new UpdatePasswordConverter(this));
	}
	
	/**
	 * 注册
	 */
	public void registerUser(String mobile, String uname,String pwd, String code, HttpModuleHandleListener requestNotify) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}

		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		try {
			ret.add(new BasicNameValuePair("mobile", mobile));
			ret.add(new BasicNameValuePair("validCode", code));
			ret.add(new BasicNameValuePair("passwd", pwd));
			// Only the name is URL-encoded before being added; if encoding throws, the request
			// goes out without the name pair.
			ret.add(new BasicNameValuePair("name", URLEncoder.encode(uname, "utf-8")));
		} catch (Exception e) {
		}
		
		String url = "https://comment.example/api/api.s?h=RegUserHandler";
		handle(url, ret, requestNotify, new RegisterConverter(this));
	}
	
	/**
	 * 改密码、注册时发送验证码
	 */
	public void sendValidCode(String mobile, HttpModuleHandleListener requestNotify) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		try {
			// The digest is MD5 over the millisecond timestamp, the mobile number and a fixed
			// suffix, in that order, and the timestamp is also sent as salt; e.g. salt 1000 and
			// mobile 555 hash 1000555 followed by the suffix.
			long salt = System.currentTimeMillis();
			String code = salt + mobile + "DIGEST_SECRET";
			code = Md5Util.MD5(code);
			
			ret.add(new BasicNameValuePair("digest", code));
			ret.add(new BasicNameValuePair("mobile", mobile));
			ret.add(new BasicNameValuePair("salt", String.valueOf(salt)));
		} catch (Exception e) {
		}

		String url = "https://comment.example/api/api.s?h=SendValidCodeUpdateHandler";
		handle(url, ret, requestNotify, new SendCodeConverter(this));
	}
	
	/**
	 * 登录
	 */
	public void loginTata(String mobile,String pwd, HttpModuleHandleListener requestNotify) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		try {
			ret.add(new BasicNameValuePair("mobile", mobile));
			ret.add(new BasicNameValuePair("passwd", pwd));
		} catch (Exception e) {
		}
		
		String url = "https://comment.example/api/api.s?h=LoginTataUserHandler";
		// TataLoginConverter saves the account itself on success, so the listener only receives ok
		// or a message.
		handle(url, ret, requestNotify, new TataLoginConverter(this));
	}
	
	
	public void loginToServer(HttpModuleHandleListener requestNotify) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		// Sends the whole stored UserInfo instead of form pairs; does nothing when no user is
		// stored.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		
		if (userInfo != null) {
			String url = "https://comment.example/api/api.s?h=LoginHandler";
			handle(url, userInfo, requestNotify, new LoginHandleConverter(this));
		}
		
		
	}
	
	public void modifyUserInfo(String name, String photo, HttpModuleHandleListener requestNotify) {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		
		if (userInfo != null) {
			// The photo check runs first: a null photo, or one not starting with http in any
			// letter case, keeps the stored URL.
			if (photo == null || !photo.toLowerCase().startsWith("http")) {
				photo = userInfo.getPhotoUrl();
			} 
			// An empty name shows a toast and returns without calling requestNotify.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.show("用户名称不能为空");
				return;
			}
			List<NameValuePair> ret = new ArrayList<NameValuePair>();
			try {
				ret.add(new BasicNameValuePair("uName", URLEncoder.encode(name, "utf-8")));
				ret.add(new BasicNameValuePair("uPhotoUrl", URLEncoder.encode(photo, "utf-8")));
			} catch (UnsupportedEncodingException e) {
			}
			String url = "http://comment.example/api/api.s?h=ModifyUserHandler";
			// The converter gets the unencoded name and the final photo, so the locally saved copy
			// holds plain text.
			handle(url, ret, requestNotify, new ModifyUserConverter(this, photo, name));
		}
		
		
	}
	
	public void setDeviceToken(String token) {
		// Kept under its own key, separate from the user JSON, so logout leaves it in place.
		savePref("user_device_token", token);
	}
	
	public String getDeviceToken() {
		return getPref("user_device_token", "");
	}
	
	/**
	 * Skips the request when offline or when no token is stored; TokenListener and TokenConverter
	 * discard the result.
	 */
	public void uploadDeviceToken() {
		if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
			return;
		}
		
		final String token = getInstance().getDeviceToken();// 生成的deviceToken
		
		if (!TextUtils.isEmpty(token)) {
			List<NameValuePair> ret = new ArrayList<NameValuePair>();
			try {
				ret.add(new BasicNameValuePair("deviceToken", URLEncoder.encode(token, "utf-8")));
			} catch (Exception e) {
			}

			String url = "http://comment.example/api/api.s?h=UpdateTokenHandler";
			handle(url, ret, new TokenListener(this), new TokenConverter(this));

		}
	}
	
	public void logout() {
		// Writing an empty string is what getUserInfo treats as no user; StatReporter is not
		// updated here.
		savePref(PREF_LOGIN_USER, "");
		UserConfig.setLoginUser(null, null, null);	
	}
	
	public void saveUserInfo(UserInfo user) {
		savePref(UserManager.PREF_LOGIN_USER, ETMan.getMananger().getGson().toJson(user));
		applyLoginUser();
	}
	
	/**
	 * Each call parses the stored JSON into a new object.
	 */
	public UserInfo getUserInfo() {
		String value = getPref(UserManager.PREF_LOGIN_USER, "");
		UserInfo user = null;
		
		if (!TextUtils.isEmpty(value)) {
			user = ETMan.getMananger().getGson().fromJson(value, UserInfo.class);
		}
		
		return user;
	}
	
	/**
	 * Call after any change to the stored user so UserConfig matches it; with no stored user, it
	 * clears UserConfig.
	 */
	public void applyLoginUser() {
		UserInfo user = getUserInfo();
		
		if (user != null) {
			String oid = user.getOpenId();
			String nickname = user.getNickname();
			String product = user.getProduct();
			
			StatReporter.updateUser(nickname, oid, product);
			UserConfig.setLoginUser(nickname, oid, product);	
		} else {
			UserConfig.setLoginUser(null, null, null);	
		}
	}

	private UserManager() {
	}
}
