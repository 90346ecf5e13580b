/*
 * Immutable holder of one string; a null message is stored as is.
 */
package com.ixtatra.android.hnkzy.Event;

/**
 * Carries one text, e.g. a scanned card id.
 */
public class StringEvent {
	private String msg;

	public StringEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
