/*
 * Sends debug messages to Logcat under one fixed tag; a null message is logged as the text "null".
 */
package com.ixtatra.android.log;

import android.util.Log;

/**
 * A tagged wrapper around android.util.Log.
 */
public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
