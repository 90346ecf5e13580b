/*
 * Everything after the first "?" is split on "&", then each piece on its first "=", so "a=b=c"
 * gives a -> "b=c". A repeated name keeps its last value, and empty pieces are skipped.
 */
package com.ixtatra.android.hnkzy.util;

import java.util.HashMap;
import java.util.Map;

public class DecodeUrl {

	/**
	 * The query parameters of url, e.g. "http://a/b?id=1&key=x" gives {id=1, key=x}. A name
	 * without "=" maps to "". Values are not URL-decoded.
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return params;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}
}
