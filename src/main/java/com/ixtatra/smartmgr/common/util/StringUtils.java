/*
 * Null-tolerant string checks built mostly on String.matches, which must match the whole string,
 * plus small removal and substring helpers.
 */
package com.ixtatra.smartmgr.common.util;

/**
 * 字符串工具，均可传入 null
 */
public class StringUtils {

	/**
	 * null 或空字符串
	 */
	public static boolean isEmpty(Object obj) {
		// Any object is accepted. Values that are not a CharSequence are never empty, so
		// isEmpty(0) is false.
		return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
	}

	public static boolean isBlank(String s) {
		// trim drops characters up to U+0020, so tabs and newlines count as blank, but a
		// full-width space does not.
		return s == null || s.trim().isEmpty();
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 二维码文本只含可打印 ASCII 与汉字（用于判断解码是否乱码）
	 */
	public static boolean isMatchQR(String s) {
		// Any character outside printable ASCII and U+4E00–U+9FA5, such as a newline, fails the
		// match. Empty text also fails because of the +.
		return s != null && s.matches("[\\x20-\\x7E\\u4E00-\\u9FA5]+");
	}

	/**
	 * 是否为 length 位纯数字
	 */
	public static boolean isNumLength(String s, int length) {
		// The length is spliced into the regex as is. With length 0 only the empty string matches,
		// and "-12" never matches because \d takes no sign.
		return s != null && s.matches("\\d{" + length + "}");
	}

	/**
	 * 只含字母、数字、下划线、汉字、空格、点和横线
	 */
	public static boolean isSafeName(String s) {
		// \w covers only ASCII letters, digits and underscore, so accented letters fail.
		return s != null && s.matches("[\\w\\u4E00-\\u9FA5 .\\-]+");
	}

	public static boolean isValidEmail(String s) {
		return s != null && s.matches("[\\w.\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");
	}

	/**
	 * 11 位手机号
	 */
	public static boolean isValidMPN(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	public static String remove(String s, String remove) {
		// Every occurrence is removed. If s or remove is null or empty, s is returned unchanged.
		return isEmpty(s) || isEmpty(remove) ? s : s.replace(remove, "");
	}

	public static String removeStart(String s, String prefix) {
		return s != null && prefix != null && s.startsWith(prefix) ? s.substring(prefix.length()) : s;
	}

	public static boolean startsWithIgnoreCase(String s, String prefix) {
		// Only the prefix's length is compared, ignoring case. The result is false when s is
		// shorter than the prefix.
		return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	/**
	 * 截取 [start, end)，超出长度的部分忽略
	 */
	public static String substring(String s, int start, int end) {
		if (s == null)
			return null;
		// end is clamped to the length, so ("abc", 1, 10) gives "bc". start must be non-negative.
		end = Math.min(end, s.length());
		return start >= end ? "" : s.substring(start, end);
	}
}
