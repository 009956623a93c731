/*
 * Thin wrappers over fastjson. parseString returns null for a null object or a missing key; the
 * other two pass fastjson's results and exceptions through unchanged.
 */
package com.brivezo.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class ParseUtil {

	public static JSONObject parseJSONObject(String json) {
		return JSON.parseObject(json);
	}

	public static String parseString(JSONObject json, String key) {
		return json == null ? null : json.getString(key);
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
