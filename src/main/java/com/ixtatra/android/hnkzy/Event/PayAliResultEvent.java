/*
 * Stores one map reference at construction; the getter returns that same map, so sender and
 * receivers share it.
 */
package com.ixtatra.android.hnkzy.Event;

import java.util.Map;

/**
 * The result map Alipay's payV2 returned.
 */
public class PayAliResultEvent {
	private Map<String, String> result;

	public PayAliResultEvent(Map<String, String> result) {
		this.result = result;
	}

	public Map<String, String> getResult() {
		return result;
	}
}
