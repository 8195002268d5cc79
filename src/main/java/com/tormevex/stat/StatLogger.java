/*
 * Static front end for recording statistics events. init creates a single StatUploader and
 * DeviceInfo. logStatistics and logEvent turn their parameters into a JSON object stamped with the
 * current time and hand it to StatUploader.saveLog for storage and upload. Every logging call does
 * nothing until init has created the uploader, and flush asks that uploader to send a full batch.
 */
package com.tormevex.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.stat.util.PreferenceFlags;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class StatLogger {
	private static final String TAG = "Stats";
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	private static DeviceInfo agentInfo;
	private static StatUploader uploader;

	static void init(Context context) {
		try {
			if (uploader == null)
				uploader = new StatUploader(context, "statistics");
			if (agentInfo == null) {
				agentInfo = new DeviceInfo(context.getApplicationContext());
			}
			// The key evaluates to "init1.1stats". When PreferenceFlags reports it as first-time,
			// stored logs are cleared. If the database could not be opened, clear throws, and the
			// empty catch absorbs it.
			if (PreferenceFlags
					.isFirstTime("init" + new DeviceInfo(context).getVersion()
							+ "stats", context)) {
				uploader.clearStoredLogs();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * type: event type
	 * value: event value
	 * extra: extra params
	 */
	public static void logStatistics(String type, String value,
			Map<String, Object> extra) {
		// extra must be a non-null mutable map, because "type" and "value" are written into it and
		// overwrite any existing entries of those names.
		if (uploader != null) {
			extra.put("type", type);
			extra.put("value", value);
			String postJson = toJson(extra);
			if (postJson != null){
				uploader.saveLog(postJson);
				Log.i(TAG, String.format("doStatistics ----> %s", postJson));
			}
		}
	}

	/*
	 *	Events 
	 */
	public static void logEvent(String action, String msg) {
		if (action != null) {
			send(new ParamBuilder().put("action", action).put("msg", msg).build());
		}
	}

	/*
	 *	json format
	 */
	private static String toJson(Map<String, ? extends Object> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
				    
					jsonObject.put(entry.getKey(), entry.getValue());
				}
			}
			jsonObject.put("date",System.currentTimeMillis());
		} catch (Exception e) {
			return null;
		}
		return jsonObject.toString();
	}

	/**
	 * queue the data for upload.
	 */
	private static void send(Map<String, ? extends Object> params) {
		if (uploader != null) {
			String postJson = toJson(params);
			if (postJson != null) {
				uploader.saveLog(postJson);
				Log.i(TAG, String.format("doStatistics ----> %s",
						postJson));
			}
		}
	}

	static void flush() {
		if (uploader != null) {
			uploader.flush();
		}
	}

	private static class ParamBuilder {
		private Map<String, Object> params;

		ParamBuilder() {
			this.params = new HashMap<String, Object>();
		}

		/**
		 * String values are kept only when non-empty, and other values only when non-null. So
		 * logEvent("a", null) stores just "action".
		 */
		private ParamBuilder putIfValid(String key, Object val) {
			if ((val instanceof String)) {
				if (!TextUtils.isEmpty((String) val)) {
					this.params.put(key, val);
				}
			} else if (val != null)
				this.params.put(key, val);
			return this;
		}

		ParamBuilder put(String key, String val) {
			return putIfValid(key, val);
		}

		public Map<String, Object> build() {
			return this.params;
		}
	}
}
