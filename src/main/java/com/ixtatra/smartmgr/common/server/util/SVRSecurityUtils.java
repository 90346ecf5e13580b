/*
 * Generates random codes in three ways: a hex code mixing the clock with random digits, a code
 * drawn from chosen character classes, and a repeatable code derived from a seed over a fixed
 * dictionary. The class-based code uses each class at least once when the length allows. The
 * shared SecureRandom supplies every random value except the last hex digit of the clock-based
 * code.
 */
package com.ixtatra.smartmgr.common.server.util;

import com.ixtatra.smartmgr.common.util.SecurityUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SVRSecurityUtils {

	/**
	 * The letter sets leave out I, O and Z, and the digit set leaves out 0 and 1.
	 */
	private static final String capitalLetter = "ABCDEFGHJKLMNPQRSTUVWXY";
	private static final String lowercase = "abcdefghjklmnpqrstuvwxy";
	private static final String digit = "23456789";
	private static final String interpunction = "~!@#$%^&*()_+=-{}|][:;?/.";
	private static Random random = new SecureRandom();

	public static String generateCode() {
		char[] times = String.valueOf(System.currentTimeMillis()).toCharArray();
		char[] rands = String.valueOf(random.nextDouble()).substring(2).toCharArray();

		StringBuilder sb = new StringBuilder();
		// Each of the first six clock digits is preceded by one fraction digit of a random double;
		// the decimal string is then parsed as a long and written in hex.
		for (int i = 0; i < times.length; i++) {
			if (i < rands.length && i < 6)
				sb.append(rands[i]);
			sb.append(times[i]);
		}
		String code = Long.toHexString(Long.parseLong(sb.toString()));
		if (code.length() < 16)
			code += (Long.toHexString((long) (Math.random() * 15)));

		return code;
	}

	public static String generateUUID() {
		return SecurityUtils.generateUUID();
	}

	/**
	 * 验证码生成 count 结果位数 hasCapitalLetter 有大写字母,hasLowercase 有小写字母,hasDigit
	 * 有数字,hasInterpunction 有标点
	 * 
	 */
	public static String generateCode(int count, boolean hasCapitalLetter, boolean hasLowercase, boolean hasDigit,
			boolean hasInterpunction) {
		String result = "";
		if (count >= 1) {
			List<Boolean> matchs = new ArrayList<Boolean>();
			List<String> condis = new ArrayList<String>();
			if (hasCapitalLetter) {
				condis.add(capitalLetter);
				matchs.add(false);
			}
			if (hasLowercase) {
				condis.add(lowercase);
				matchs.add(false);
			}
			if (hasDigit) {
				condis.add(digit);
				matchs.add(false);
			}
			if (hasInterpunction) {
				condis.add(interpunction);
				matchs.add(false);
			}
			int conditionCount = condis.size();
			int unmatchedCount = conditionCount;
			if (conditionCount == 0)
				return result;
			// The first pick of a class marks it as used. A used class picked while the characters
			// left are no more than the unused classes is dropped, so the rest go to unused
			// classes. E.g. count 2 with four classes: if the second pick repeats the first class,
			// that class is removed and another class supplies the last character.
			while (count > 0) {
				int classIndex = random.nextInt(conditionCount);
				if (!matchs.get(classIndex)) {
					matchs.set(classIndex, true);
					unmatchedCount--;
				} else {
					if (count <= unmatchedCount) {
						condis.remove(classIndex);
						matchs.remove(classIndex);
						conditionCount = condis.size();
						continue;
					}
				}
				result += condis.get(classIndex).charAt(random.nextInt(condis.get(classIndex).length()));
				count--;
			}
		}
		return result;
	}

	/**
	 * 验证码生成 默认符合所有条件，大写，小写，数字，标点
	 */
	public static String generateCode(int count) {
		return generateCode(count, true, true, true, true);
	}

	/**
	 * 验证码生成 默认大写，小写，数字，标点可选
	 */
	public static String generateCode(int count, boolean hasInterpunction) {
		return generateCode(count, true, true, true, hasInterpunction);
	}

	/**
	 * 按种子生成指定长度的字符串，adder 取默认值
	 */
	public static String generateCode(int seed, int length) {
		return generateCode(seed, (short) 0, length);
	}

	/**
	 * 线性同余方式由种子推算位置，从字典中取出指定长度的字符串；相同种子得到相同结果
	 */
	public static String generateCode(int seed, short adder, int length) {
		int base = 1194211693;
		if (adder == 0)
			adder = Short.MAX_VALUE;
		String result = "";
		int nPos = 0;
		int nLen = dictionary.length();
		for (int i = 0; i < length; ++i) {
			// Int overflow wraps, so seed can turn negative; abs keeps nPos in 0 to nLen-1, and an
			// adder of 0 becomes 32767.
			seed = (seed * base + adder);
			nPos = (seed >> 16) % nLen;
			nPos = Math.abs(nPos);
			result += dictionary.charAt(nPos);
		}
		return result;
	}

	private final static String dictionary = "KL2yuw7lPHjN6SqdGcWgCAtvXR8mhMQfeJDUbF3EnTa9YkVsprxB45nxuqgkkDDLn37tkx";
}
