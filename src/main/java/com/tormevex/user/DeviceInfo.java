/*
 * Collects device and app facts once at construction (OS version, a sanitized model name, screen
 * size, package info, a persistent device id and a vendor tag) and turns them into URL query
 * strings. The constructor must set prefs and telephonyManager before initDeviceId runs, and
 * context before initDisplayAndPackage. Both query strings are built on first request and cached.
 * reloadPrefs rereads the abtest and newui preferences and rebuilds both caches. setAbTest and
 * setNewUi only write preferences, so their values reach the getters and query strings only after
 * reloadPrefs or in a new instance.
 */
package com.tormevex.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tormevex.base.UserConfig;

import java.net.URLEncoder;
import java.util.UUID;

public class DeviceInfo {
	private PackageInfo packageInfo;
	private int screenWidth;
	private int screenHeight;
	private Context context;
	private String vendor;
	private String deviceId;
	private String osVersion;
	private String deviceModel;
	private String screenSize;
	/**
	 * Null or empty means the abtest parameter is left out of both query strings.
	 */
	private String abTest;
	private boolean newUi;
	private SharedPreferences prefs;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Cached results: null until the first getter call, then replaced only by reloadPrefs.
	 */
	private String queryString;
	private String queryStringNoAmp;

	DeviceInfo(Context context) {
		this.osVersion = this.encodeOsVersion(Build.VERSION.RELEASE);
		this.deviceModel = this.sanitize(Build.MODEL);
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.telephonyManager = (TelephonyManager)context.getSystemService("phone");
		this.connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
		// Runs after context and prefs are set; initDeviceId below also depends on prefs and
		// telephonyManager being assigned first.
		this.initDisplayAndPackage();
		this.initDeviceId();
		this.initVendor();
		// Null when the preference was never written.
		this.abTest = this.prefs.getString("abtest", (String)null);
		this.newUi = this.prefs.getBoolean("newui", false);
	}
	
	/**
	 * Builds the string once, with a leading '&' for appending after existing URL parameters.
	 * Later calls return the cached copy even if preferences changed, until reloadPrefs rebuilds
	 * it.
	 */
	public String getQueryString() {
		if (this.queryString == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("&keyfrom=").append(URLEncoder.encode(this.getKeyFrom()));
			sb.append("&model=").append(URLEncoder.encode(this.getDeviceModel()));
			sb.append("&mid=").append(URLEncoder.encode(this.getOsVersion()));
			sb.append("&imei=").append(URLEncoder.encode(this.getDeviceId()));
			sb.append("&vendor=").append(URLEncoder.encode(this.getVendor()));
			sb.append("&screen=").append(URLEncoder.encode(this.getScreenSize()));
			
			if (!TextUtils.isEmpty(this.abTest)) {
				sb.append("&abtest=").append(URLEncoder.encode(this.getAbTest()));
			}

			this.queryString = sb.toString();
		}

		return this.queryString;
	}
	
	/**
	 * Same parameters as getQueryString but without the leading '&', e.g.
	 * keyfrom=sw.1.0.android&model=..., so it can stand first after '?'.
	 */
	public String getQueryStringNoAmp() {
		if (this.queryStringNoAmp == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("keyfrom=").append(URLEncoder.encode(this.getKeyFrom()));
			sb.append("&model=").append(URLEncoder.encode(this.getDeviceModel()));
			sb.append("&mid=").append(URLEncoder.encode(this.getOsVersion()));
			sb.append("&imei=").append(URLEncoder.encode(this.getDeviceId()));
			sb.append("&vendor=").append(URLEncoder.encode(this.getVendor()));
			sb.append("&screen=").append(URLEncoder.encode(this.getScreenSize()));
			
			if (!TextUtils.isEmpty(this.abTest)) {
				sb.append("&abtest=").append(URLEncoder.encode(this.getAbTest()));
			}
			queryStringNoAmp = (sb.toString());
		}

		return queryStringNoAmp;
	}
	
	/**
	 * Unconditional rebuild used by reloadPrefs; its text must stay identical to what
	 * getQueryString builds so cached and rebuilt values agree.
	 */
	private void buildQueryString() {
		StringBuffer sb = new StringBuffer();
		sb.append("&keyfrom=").append(URLEncoder.encode(this.getKeyFrom()));
		sb.append("&model=").append(URLEncoder.encode(this.getDeviceModel()));
		sb.append("&mid=").append(URLEncoder.encode(this.getOsVersion()));
		sb.append("&imei=").append(URLEncoder.encode(this.getDeviceId()));
		sb.append("&vendor=").append(URLEncoder.encode(this.getVendor()));
		sb.append("&screen=").append(URLEncoder.encode(this.getScreenSize()));
		
		if (!TextUtils.isEmpty(this.abTest)) {
			sb.append("&abtest=").append(URLEncoder.encode(this.getAbTest()));
		}

		queryString = (sb.toString());
	}
	
	/**
	 * Unconditional counterpart of getQueryStringNoAmp, also called from reloadPrefs.
	 */
	private void buildQueryStringNoAmp() {
		StringBuffer sb = new StringBuffer();
		sb.append("keyfrom=").append(URLEncoder.encode(this.getKeyFrom()));
		sb.append("&model=").append(URLEncoder.encode(this.getDeviceModel()));
		sb.append("&mid=").append(URLEncoder.encode(this.getOsVersion()));
		sb.append("&imei=").append(URLEncoder.encode(this.getDeviceId()));
		sb.append("&vendor=").append(URLEncoder.encode(this.getVendor()));
		sb.append("&screen=").append(URLEncoder.encode(this.getScreenSize()));
		
		if (!TextUtils.isEmpty(this.abTest)) {
			sb.append("&abtest=").append(URLEncoder.encode(this.getAbTest()));
		}
		queryStringNoAmp = (sb.toString());
	}

	/**
	 * Rereads both preferences and rebuilds both caches; call it after setAbTest or setNewUi for
	 * the new values to take effect.
	 */
	public void reloadPrefs() {
		this.abTest = this.prefs.getString("abtest", (String)null);
		this.newUi = this.prefs.getBoolean("newui", false);
		buildQueryString();
		buildQueryStringNoAmp();
	}

	public void setAbTest(String abTest) {
		// commit writes synchronously; the abTest field and cached strings keep the old value
		// until reloadPrefs.
		this.prefs.edit().putString("abtest", abTest).commit();
	}

	public boolean isNewUi() {
		return this.newUi;
	}

	public void setNewUi(boolean newUi) {
		this.prefs.edit().putBoolean("newui", newUi).commit();
	}

	public String getAbTest() {
		return this.abTest;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public PackageInfo getPackageInfo2() {
		return this.packageInfo;
	}

	/**
	 * Throws NullPointerException if the package lookup left packageInfo null; getKeyFrom and all
	 * query builders go through here.
	 */
	public String getVersionName() {
		return this.packageInfo.versionName;
	}

	public String getScreenSize() {
		return this.screenSize;
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

	public String getVendor() {
		return this.vendor;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	public String getOs() {
		return "android";
	}

	/**
	 * Returns wifi, a coarse mobile class, the platform type name for other connections, or
	 * unknown when there is no connectivity service or active network.
	 */
	public String getNetworkType() {
		String networkType;
		NetworkInfo info;
		if (this.connectivityManager == null) {
			networkType = "unknown";
		} else {
			info = this.connectivityManager.getActiveNetworkInfo();

			if (info == null) {
				networkType = "unknown";
			} else {
				switch (info.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						networkType = "wifi";
						break;

					case ConnectivityManager.TYPE_MOBILE:
						// GPRS and EDGE map to 2g, an unknown subtype to unknown, and every other
						// subtype, including LTE, to 3g.
						switch (info.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_UNKNOWN:
								networkType = "unknown";
								break;
							case TelephonyManager.NETWORK_TYPE_GPRS:
								networkType = "2g";
								break;
							case TelephonyManager.NETWORK_TYPE_EDGE:
								networkType = "2g";
								break;
							default:
								networkType = "3g";
								break;
						}
						break;

					default:
						networkType = info.getTypeName();
						break;
				}
			}

		}

		return networkType;
	}

	/**
	 * Example: versionName 2.5.1 gives sw.2.5.1.android.
	 */
	public String getKeyFrom() {
		return "sw." + this.getVersionName() + ".android";
	}

	/**
	 * Keeps ASCII letters, digits and the characters . _ - /, turns each space into '_' and drops
	 * everything else; e.g. "Model 3a (X)" becomes "Model_3a_X".
	 */
	private String sanitize(String v) {
		StringBuilder sb = new StringBuilder();
		char[] chars = v.toCharArray();
		int length = chars.length;

		for (int index = 0; index < length; ++index) {
			char ch = chars[index];
			if (ch >= 97 && ch <= 122) {
				sb.append(ch);
			} else if (ch >= 65 && ch <= 90) {
				sb.append(ch);
			} else if (ch >= 48 && ch <= 57) {
				sb.append(ch);
			} else if (ch != 46 && ch != 95 && ch != 45 && ch != 47) {
				if (ch == 32) {
					sb.append('_');
				}
			} else {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	/**
	 * A failed package lookup only prints the trace, leaving packageInfo null, but the screen
	 * values are still filled in.
	 */
	private void initDisplayAndPackage() {
		try {
			PackageManager packageManager = this.context.getPackageManager();
			this.packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// Example: 1080 by 1920 pixels gives 1080x1920.
		this.screenSize = dm .widthPixels + "x" + dm .heightPixels;
	}

	/**
	 * URL-encodes in UTF-8 and returns an empty string if encoding throws, so the stored OS
	 * version is never null.
	 */
	private String encodeOsVersion(String v) {
		String str = "";

		try {
			str = URLEncoder.encode(v, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Prefers a previously stored id so the value stays the same across launches. Otherwise it
	 * tries the telephony device id, treats a missing permission like no id, and falls back to a
	 * random UUID. The chosen id is committed so later instances reuse it.
	 */
	private void initDeviceId() {
		String id = this.prefs.getString("deviceId", (String)null);
		if (id != null) {
			this.deviceId = id;
		} else {
			try {
				id = this.telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				id = null;
			}
			if (id == null) {
				id = UUID.randomUUID().toString();
			}

			this.deviceId = id;
			this.prefs.edit().putString("deviceId", id).commit();
		}
	}

	private void initVendor() {
		// Null or empty product falls back to EMPTY_VENDOR, so the vendor parameter is never
		// empty.
		this.vendor = UserConfig.product;
		if (TextUtils.isEmpty(this.vendor)) {
			this.vendor = "EMPTY_VENDOR";
		}

	}
}
