/*
 * Computes a 16-bit CRC bit by bit, most significant bit first, with no final XOR. getBytes splits
 * getShort's result into two bytes.
 */
package com.ixtatra.smartmgr.common.util;

/**
 * CRC16-CCITT 校验（多项式 0x1021，初值 0xFFFF）
 */
public class CRC16_CCITT {

	public static short getShort(byte[] bytes) {
		int crc = 0xFFFF;
		for (byte b : bytes) {
			// b & 0xFF stops a negative byte from sign-extending into the high bits.
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		// The cast keeps only the low 16 bits that the left shifts leave in crc. An empty array
		// returns the initial value, which is -1 as a short.
		return (short) crc;
	}

	/**
	 * 2 字节校验码，高字节在前
	 */
	public static byte[] getBytes(byte[] bytes) {
		short crc = getShort(bytes);
		return new byte[] { (byte) (crc >> 8), (byte) crc };
	}
}
