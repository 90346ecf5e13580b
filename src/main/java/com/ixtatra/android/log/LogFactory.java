/*
 * Builds CommonLog instances, using either the shared default tag or a caller's tag.
 */
package com.ixtatra.android.log;

/**
 * Hands out CommonLog instances; without a tag the app's default tag is used.
 */
public class LogFactory {
	private static final String DEFAULT_TAG = "hnkzy";

	public static CommonLog createLog() {
		return new CommonLog(DEFAULT_TAG);
	}

	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
