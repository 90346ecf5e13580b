/*
 * Converts dp to whole pixels using the screen density.
 */
package com.ixtatra.android.util;

import android.content.Context;

public class DensityUtil {

	public static int dipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of truncating: 3dp at density 1.5 gives
		// 4.5 + 0.5, which is 5.
		return (int) (dip * scale + 0.5f);
	}
}
