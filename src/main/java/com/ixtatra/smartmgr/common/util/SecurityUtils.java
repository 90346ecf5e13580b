/*
 * Generates a random 32-hex-character identifier from a type-4 UUID.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.UUID;

public class SecurityUtils {

	/**
	 * 32 位无横线的 UUID
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
