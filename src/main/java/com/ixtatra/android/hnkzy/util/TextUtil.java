/*
 * Holds small text helpers: a Chinese numeral for 0 to 10, an all-digits check and a
 * parse-as-double check.
 */
package com.ixtatra.android.hnkzy.util;

public class TextUtil {

	public static String getNumText(int txt) {
		// Values outside 0 to 10 keep this default, which reads "unknown".
		String str = "未知";

		switch (txt) {
		case 0:
			str = "零";
			break;
		case 1:
			str = "一";
			break;
		case 2:
			str = "二";
			break;
		case 3:
			str = "三";
			break;
		case 4:
			str = "四";
			break;
		case 5:
			str = "五";
			break;
		case 6:
			str = "六";
			break;
		case 7:
			str = "七";
			break;
		case 8:
			str = "八";
			break;
		case 9:
			str = "九";
			break;
		case 10:
			str = "十";
			break;
		}

		return str;

	}

	public static boolean isAllDigits(String str) {

		// An empty string passes because the loop never runs; each character is printed to
		// standard output as it is checked.
		boolean res = true;
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				res = false;
				break;
			}
		}
		return res;
	}

	public static boolean isDouble(String str) {
		// Any text that Double.parseDouble accepts counts, including forms such as "1e3" or "NaN".
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
