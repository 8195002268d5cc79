package com.tormevex.stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant readers for org.json objects: JSONObject.isNull is true both for a missing key and
 * for an explicit JSON null. In either case each reader returns its default, an empty list, or
 * null instead of throwing. Values that are present but of the wrong type still raise
 * JSONException.
 */
public class JsonHelper {
	public static List<String> getStringList(JSONObject json, String key)
			throws JSONException {
		List<String> list = new ArrayList<String>();
		if (!json.isNull(key)) {
			JSONArray typesArray = json.getJSONArray(key);
			for (int i = 0; i < typesArray.length(); i++) {
				// Each element is turned into text with String.valueOf, so [1,"a",true] gives
				// ["1","a","true"].
				list.add(String.valueOf(typesArray.get(i)));
			}
		}
		return list;
	}
	

	public static String getString(JSONObject json, String key, String defaultValue) throws JSONException {
		String value = defaultValue;
		if (!json.isNull(key)) {
			value = json.getString(key);
		}
		return value;
	}
	
	public static int getInt(JSONObject json, String key, int defaultValue) throws JSONException {
		int value = defaultValue;
		if (!json.isNull(key)) {
			value = json.getInt(key);
		}
		return value;
	}
	
	public static JSONObject getJsonObject(JSONObject json, String key) throws JSONException {
		JSONObject obj = null;
		if (!json.isNull(key)) {
			obj = json.getJSONObject(key);
		}
		return obj;
	}
	
	public static JSONArray getJsonArray(JSONObject json, String key) throws JSONException {
		JSONArray array = null;
		if (!json.isNull(key)) {
			array = json.getJSONArray(key);
		}
		return array;
	}
}
