/*
 * Converts between Java objects and JSON text through fastjson, parsing into a generic type given
 * by a TypeReference.
 */
package com.ixtatra.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * fastjson-backed conversion. toObject returns null for null, empty or unparsable text, and
 * callers test for that.
 */
public class JsonUtil {

	public static <T> T toObject(String json, TypeReference<T> type) {
		// Text that is only whitespace counts as empty and returns null without calling the
		// parser.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return JSON.parseObject(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}
