/*
 * Date helpers that format with a default or given pattern, shift a date by minutes and find the
 * start of today, all in the JVM's default time zone.
 */
package com.ixtatra.smartmgr.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	/**
	 * 按 pattern 格式化；date 为 null 时返回空串
	 */
	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is built on every call, because instances hold mutable state.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	public static Date addMinutes(Date date, int minutes) {
		// The 60000L makes the product long, so large minute counts don't overflow int. For
		// example, 90 adds 5,400,000 ms, and negative values move the date back.
		return new Date(date.getTime() + minutes * 60000L);
	}

	/**
	 * 当天 00:00:00.000
	 */
	public static Date getCurrentDayMin() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
