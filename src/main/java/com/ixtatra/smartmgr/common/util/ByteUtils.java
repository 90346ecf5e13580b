/*
 * Converts between ints and four big-endian bytes, joins byte arrays, and turns a string into a
 * fixed-length UTF-8 field.
 */
package com.ixtatra.smartmgr.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 字节工具，整数按大端序（高字节在前）
 */
public class ByteUtils {

	public static byte[] int2bytes(int value) {
		byte[] b = new byte[4];
		int2bytes(value, b, 0);
		return b;
	}

	public static void int2bytes(int value, byte[] dst, int offset) {
		// Writes the high byte first: 0x01020304 becomes 01 02 03 04 starting at offset.
		dst[offset] = (byte) (value >>> 24);
		dst[offset + 1] = (byte) (value >>> 16);
		dst[offset + 2] = (byte) (value >>> 8);
		dst[offset + 3] = (byte) value;
	}

	public static int bytes2int(byte[] b) {
		// The & 0xFF stops sign extension of bytes above 0x7F. Only the first four bytes are read,
		// and an array shorter than four throws.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] concat(byte[] a, byte[] b) {
		// copyOf returns a new array already sized for both inputs and holding a; b is then copied
		// in after it.
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * 字符串的 UTF-8 字节，截取或补足到 len 位；pad 为 null 时补 0
	 */
	public static byte[] string2bytes(String s, int len, Byte pad) {
		byte[] src = s.getBytes(StandardCharsets.UTF_8);
		// copyOf cuts the bytes down to len or fills the rest with zeros. For "ab" with len 4 and
		// pad 0x20 the result is 61 62 20 20.
		byte[] r = Arrays.copyOf(src, len);
		if (pad != null && src.length < len)
			Arrays.fill(r, src.length, len, pad);
		return r;
	}
}
