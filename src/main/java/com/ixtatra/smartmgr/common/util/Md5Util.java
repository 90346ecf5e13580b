/*
 * Produces a 16-character hex MD5 of a string's UTF-8 bytes.
 */
package com.ixtatra.smartmgr.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

	/**
	 * 16 位 MD5：32 位小写十六进制摘要的第 9 到 24 位
	 */
	public static String Md5_16(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xFF));
			// Characters 8 to 23 of the 32-character digest are the middle 8 bytes. Any exception,
			// including one from null input, returns null.
			return sb.substring(8, 24);
		} catch (Exception e) {
			return null;
		}
	}
}
