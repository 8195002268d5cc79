/*
 * Gathers device and environment values from an Android Context for statistics requests: a
 * persisted device id, screen size, OS version, model, Wi‑Fi SSID and network class. StatUploader
 * uses getParams as the base form fields of each upload. Every getter reads the live system state
 * when called, except getDeviceId2, which caches its value in shared preferences.
 */
package com.tormevex.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tormevex.stat.util.CommonParams;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

class DeviceInfo {
	private static final String AGENT_KEY = "Agent";
	private Context context;

	DeviceInfo(Context ctx) {
		this.context = ctx;
	}

	/**
	 * getSdkName and the StatLogger first-run key are built from this value.
	 */
	String getVersion() {
		return "1.1";
	}

	public Map<String, String> getParams() {
		return new CommonParams(this.context).toMap();
	}

	/**
	 * Returns the id stored under "deviceId" in the default SharedPreferences. On first use it
	 * asks TelephonyManager and falls back to a random UUID when that is empty. It then saves the
	 * result with commit, which writes synchronously, so later calls return the same id.
	 */
	String getDeviceId2()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		String deviceId = preferences.getString("deviceId", "");
		if (TextUtils.isEmpty(deviceId))
		{
			deviceId = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (TextUtils.isEmpty(deviceId))
				deviceId = UUID.randomUUID().toString();
			preferences.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	String getScreenSize() {
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// Example: a 1080 by 1920 display gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	String getSdkName() {
		// With getVersion this is "querysdk.1.1.android".
		return "querysdk." + getVersion() + ".android";
	}

	String getOsVersion() {
		// URLEncoder turns spaces into '+', so "8.1 beta" becomes "8.1+beta".
		return urlEncode(Build.VERSION.RELEASE);
	}

	String getPackageName() {
		return context.getPackageName();
	}

	String getModel() {
		return sanitize(Build.MODEL);
	}

	String getWifiSsid() {
		WifiManager wifiManager = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		String ssid = wifiManager.getConnectionInfo().getSSID();
		// Android reports SSIDs in double quotes, and these are stripped: "\"Home\"" becomes
		// "Home". Unquoted values are returned as they are, and null becomes "".
		return ssid == null ? "" : ((ssid.startsWith("\"")) && (ssid.endsWith("\"")) ? ssid
				.substring(1, ssid.length() - 1) : ssid);
	}

	String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return "unknown";
		}
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (networkInfo == null) {
			return "unknown";
		}
		// Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Only mobile
		// connections are split by subtype into "2g", "3g" or "4g". Unlisted subtypes and other
		// network types fall back to the platform type name.
		switch (networkInfo.getType()) {
		case 1:
			return "wifi";
		case 0:
			switch (networkInfo.getSubtype()) {
			case 0:
				return "unknown";
			case 12:
			case 15:
			case 10:
			case 9:
			case 8:
			case 14:
			case 6:
			case 5:
			case 3:
				return "3g";
			case 13:
				return "4g";
			case 1:
			case 2:
			case 4:
			case 7:
			case 11:
				return "2g";
			}
			return networkInfo.getTypeName();
		}
		return networkInfo.getTypeName();
	}

	/**
	 * Keeps ASCII letters, digits and . _ - /, turns spaces into '_' and drops everything else.
	 * For example "Pixel 7 (x)" becomes "Pixel_7_x". A null value throws.
	 */
	private String sanitize(String value) {
		StringBuilder builder = new StringBuilder();
		char[] chars;
		int j = (chars = value.toCharArray()).length;
		for (int i = 0; i < j; i++) {
			char c = chars[i];
			if ((c >= 'a') && (c <= 'z')) {
				builder.append(c);
			} else if ((c >= 'A') && (c <= 'Z')) {
				builder.append(c);
			} else if ((c >= '0') && (c <= '9')) {
				builder.append(c);
			} else if ((c == '.') || (c == '_') || (c == '-') || (c == '/')) {
				builder.append(c);
			} else if (c == ' ') {
				builder.append('_');
			}
		}
		return builder.toString();
	}

	private String urlEncode(String value) {
		try {
			// If encoding throws, the method returns an empty string instead of the raw value.
			return URLEncoder.encode(value, "utf-8");
		} catch (Exception e) {
			value = "";
		}
		return (String) value;
	}

}
