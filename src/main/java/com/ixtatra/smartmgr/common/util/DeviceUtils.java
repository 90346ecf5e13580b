/*
 * Helpers that build device ids and check extended-status lists.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.List;
import java.util.Map;

public class DeviceUtils {

	/**
	 * 由 MAC 生成 16 位设备ID：去掉分隔符，左补 0
	 */
	public static String convertToValidId(String mac) {
		// Colons and dashes are stripped, then zeros are added on the left. For example,
		// AA:BB:CC:DD:EE:FF becomes 0000AABBCCDDEEFF. Input longer than 16 characters is kept
		// whole.
		String id = mac.replaceAll("[:\\-]", "");
		while (id.length() < 16)
			id = "0" + id;
		return id;
	}

	/**
	 * extStatus 至少有一条非空记录
	 */
	public static boolean isValidExtStatus(List<Map<String, Object>> extStatus) {
		return extStatus != null && !extStatus.isEmpty() && extStatus.get(0) != null;
	}
}
