/*
 * isNormal decides whether an answer succeeded and, if not, tells the user why. getString reads a
 * field as text, and parseJSONArray turns a list into row maps for adapters and intents. Callbacks
 * call isNormal first and read "data" only when it returns true.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers: {"success": true|false, "msg": "...", "data": ...}.
 */
public class JSONParser {

	/**
	 * True on success; otherwise shows the server's message, or a connection message when there
	 * is no answer.
	 */
	public static boolean isNormal(Context context, JSONObject json) {
		if (json == null) {
			Reminder.showMessage(context, "无法连接到服务器请确定网络连接正常");
			return false;
		}
		// A missing "success" counts as a failure.
		if (json.optBoolean("success")) {
			return true;
		}
		// A missing "msg" shows an empty toast.
		Reminder.showMessage(context, json.optString("msg"));
		return false;
	}

	public static String getString(JSONObject json, String key) {
		// A missing key gives "". An array value comes back as its JSON text; for example, data
		// [{"a":1}] becomes the text [{"a":1}], which parseJSONArray parses again.
		return json.optString(key);
	}

	/**
	 * Turns a JSON array of objects into rows; each row is a HashMap, so that screens can pass it
	 * in an Intent.
	 */
	public static List<Map<String, Object>> parseJSONArray(String text) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// Empty text, as from a missing "data", throws here and gives an empty list.
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					// Values keep their JSON types, such as numbers, strings, booleans and nested
					// JSONObject or JSONArray values.
					map.put(key, object.get(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			// not an array of objects: the rows read so far
		}
		return list;
	}
}
