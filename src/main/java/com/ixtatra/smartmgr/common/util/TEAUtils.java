/*
 * Encrypts and decrypts byte arrays in place with a 16-round TEA-style block cipher over 8-byte
 * blocks, and derives per-minute key strings from a device serial. The cipher uses a 16-byte key
 * taken from a string. The shorter encrypt and decrypt overloads only supply offset 0 and the
 * array length, then forward to the four-argument forms. Those forms expand the key into four
 * ints, run each 8-byte block through the rounds and write it back at the same position.
 * Decryption replays the rounds backwards from the sum that encryption ends on, so both sides must
 * use the same key string, offset and length.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.server.util.SVRSecurityUtils;

import java.util.Arrays;
import java.util.Date;

/**
 * HePP-TEA加密算法
 */
public final class TEAUtils {

	/**
	 * Delta因子
	 */
	private static final int TEA_DELTA = 0x9e3779b9;
	
	/**
	 * 最经典16轮加密之和
	 */
	private static final int TEA_16_SUM = 0XE3779B90;

	/**
	 * 加密方法
	 * @param key
	 * 		加密密钥，必须是16个字符
	 * @param bytes
	 * 	  待加密的数组
	 * @return bytes
	 * 		加密后的数组
	 */
	public static byte[] encrypt(String key, byte[] bytes){
		if (key == null || bytes == null){
			return bytes;
		}
		return encrypt(key, bytes, 0, bytes.length);
	}

	/**
	 * 加密方法
	 * @param key
	 * 		加密密钥，必须是16个字符
	 * @param bytes
	 * 	  待加密的数组
	 * @param  offset
	 * 		待加密的数组的起始位置
	 * @return bytes
	 * 		加密后的数组
	 */
	public static byte[] encrypt(String key, byte[] bytes, final int offset){
		if (key == null || bytes == null){
			return bytes;
		}
		return encrypt(key, bytes, offset, bytes.length);
	}

	/**
	 * 加密方法
	 * @param key
	 * 		加密密钥，必须是16个字符
	 * @param bytes
	 * 		待加密的数组
	 * @param  offset  
	 * 		待加密的数组的起始位置
	 * @return bytes
	 * 		加密后的数组
	 */
	public static byte[] encrypt(String key, byte[] bytes, final int offset, final int len)  {
		// Returns the input untouched for a null key, a null array or an empty range; len is an
		// end index, not a count.
		if (key == null || bytes == null || (len - offset) == 0){
			return bytes;
		}
		byte[] keys = ByteUtils.string2bytes(key, 16, null);
		int length = len;
		// Pads the range [offset, len) to whole 8-byte blocks with spaces: offset 0 and len 13
		// give mod 5, three blanks and length 16. The blanks are appended to the end of the array
		// and the padded array is returned, so callers must use the returned array.
		int mod = (length - offset) % 8;
		// ====Append blanks====
		if (mod > 0) {
			mod = 8 - mod;
			length += mod;
			byte[] blanks = new byte[mod];
			Arrays.fill(blanks, (byte) 0x20);
			bytes = ByteUtils.concat(bytes, blanks);
		}
		// Generate key
		int[] k = new int[4];
		// Splits the 16 key bytes into four ints k0..k3, four bytes each.
		for (int i = 0; i < keys.length; i += 4){
			k[(int) Math.floor(i / 4)] = ByteUtils.bytes2int(new byte[]{keys[i], keys[i + 1], keys[i + 2], keys[i + 3]});
		}
		int k0 = k[0], k1 = k[1], k2 = k[2], k3 = k[3];
		// ====Encryption====
		for (int i = offset; i < length; i += 8) {
			int v0 = ByteUtils.bytes2int(new byte[]{ bytes[i], bytes[i + 1], bytes[i + 2], bytes[i + 3] });
			int v1 = ByteUtils.bytes2int(new byte[]{ bytes[i + 4], bytes[i + 5], bytes[i + 6], bytes[i + 7] });
			// Each round adds the delta to sum, then mixes v1 into v0 and v0 into v1; >> is Java's
			// sign-keeping shift, and decrypt must mirror it exactly.
			for (int sum = 0, n = 0; n < 16; n++) {
				sum = sum + TEA_DELTA;
				v0 += (((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >> 5) + k1));
				v1 += (((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >> 5) + k3));
			}
			ByteUtils.int2bytes(v0, bytes, i);
			ByteUtils.int2bytes(v1, bytes, i + 4);
		}
		return bytes;
	}
	
	/**
	 * 解密
	 * @param key
	 * 		解密密钥，必须是16个字符
	 * @param bytes
	 * 	  	待解密数组
	 * @return
	 * 		batyes
	 * 		解密后的数组
	 */
	public static byte[] decrypt(String key, byte[] bytes){
		if (key == null || bytes == null) {
			return bytes;
		}
		return decrypt(key, bytes, 0, bytes.length);
	}

	/**
	 * 解密
	 * @param key
	 * 		解密密钥，必须是16个字符
	 * @param bytes
	 * 		待解密数组
	 * @param  offset
	 * 		待解密字节开始位置
	 * @return
	 */
	public static byte[] decrypt(String key, byte[] bytes, final int offset){
		if (key == null || bytes == null) {
			return bytes;
		}
		return decrypt(key, bytes, offset, bytes.length);
	}

	/**
	 * 解密
	 * @param key
	 * 		解密密钥，必须是16个字符
	 * @param bytes
	 * 		待解密数组
	 * @param  offset
	 * 		待解密字节开始位置
	 * @return 解密后的数组
	 */
	public static byte[] decrypt(String key, byte[] bytes, final int offset, final int len)  {
		// Only whole 8-byte blocks can be decrypted, so a range whose size is not a multiple of 8
		// comes back unchanged instead of raising an error.
		if (key == null || bytes == null || (len - offset) == 0 || ((len - offset) % 8) != 0) {
			return bytes;
		}
		byte[] keys = ByteUtils.string2bytes(key, 16, (byte) '0');
		// Generate key
		int[] k = new int[4];
		for (int i = 0; i < keys.length; i += 4){
			k[(int) Math.floor(i / 4)] = ByteUtils.bytes2int(new byte[]{keys[i], keys[i + 1], keys[i + 2], keys[i + 3]});
		}
		int k0 = k[0], k1 = k[1], k2 = k[2], k3 = k[3];
		// Decrypt
		for (int i = offset; i < len; i += 8) {
			int v0 = ByteUtils.bytes2int(new byte[]{bytes[i], bytes[i + 1], bytes[i + 2], bytes[i + 3]});
			int v1 = ByteUtils.bytes2int(new byte[]{bytes[i + 4], bytes[i + 5], bytes[i + 6], bytes[i + 7]});

			// Undoes the rounds in reverse order, v1 before v0, starting from the final encryption
			// sum and subtracting the delta after each round.
			for (int sum = TEA_16_SUM, n = 0; n < 16; sum = sum - TEA_DELTA, n++) {
				v1 -= (((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >> 5) + k3));
				v0 -= (((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >> 5) + k1));
			}
			ByteUtils.int2bytes(v0, bytes, i);
			ByteUtils.int2bytes(v1, bytes, i + 4);
		}
		return bytes;
	} 
	
	/**
	 * 产生16的密钥
	 * @return
	 */
	public static String[] generateKey(String deviceSerial) {
		// Derives two 16-character codes from the month-day-hour-minute of now and of one minute
		// earlier, plus the CRC16 of the serial (0 when the serial is null). At 09:59 on March 15
		// the stamp is 03150959, which parses as 3150959. Returning both lets a caller still match
		// a key made in the previous minute.
		Date now = new Date();
		Date oneMinuteAgo = DateUtil.addMinutes(now, -1);
		short value = 0;
		if(deviceSerial == null) {
			value = 0;
		}else{
			value = CRC16_CCITT.getShort(deviceSerial.getBytes());
		}
		String currentKey = SVRSecurityUtils.generateCode(Integer.parseInt(DateUtil.format(now, "MMddHHmm")), value, 16);
		String previousKey = SVRSecurityUtils.generateCode(Integer.parseInt(DateUtil.format(oneMinuteAgo, "MMddHHmm")), value, 16);
		return new String[]{currentKey, previousKey};
	}
}
