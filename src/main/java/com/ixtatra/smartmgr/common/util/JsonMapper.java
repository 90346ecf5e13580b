/*
 * A stateless singleton over fastjson's static JSON API. The shared instance and
 * getObjectMapperInstance both return the same object.
 */
package com.ixtatra.smartmgr.common.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换（fastjson）
 */
public class JsonMapper {

	private static final JsonMapper instance = new JsonMapper();

	public static JsonMapper getJsonMapperInstance() {
		return instance;
	}

	/**
	 * 按类型读取 JSON 的对象，即本实例
	 */
	public JsonMapper getObjectMapperInstance() {
		return this;
	}

	public String toJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	public <T> T readValue(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/**
	 * JSON 对象中 key 的值（文本），没有则返回 null
	 */
	public String getValue(String json, String key) {
		// A missing key and a JSON null both return null. Any other value, such as a number or a
		// nested object, is returned as its toString text.
		Object v = JSON.parseObject(json).get(key);
		return v == null ? null : v.toString();
	}
}
