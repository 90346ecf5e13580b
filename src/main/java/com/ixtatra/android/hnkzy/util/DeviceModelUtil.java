package com.ixtatra.android.hnkzy.util;

public class DeviceModelUtil {
	private static final double EARTH_RADIUS_METRES = 6371000d;

	/**
	 * Great-circle distance in metres between two points given in degrees; the second point is
	 * given longitude first, as a geo's (y, x).
	 */
	public static Double calculateDistance(Double lat1, Double lon1, Double lon2, Double lat2) {
		// Example: two points on the equator one degree of longitude apart give about 111195 m,
		// which is 6371000 × π/180.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Taking atan2 of sqrt(a) and sqrt(1 - a) keeps the result stable when a is near 0 or 1. A
		// null argument throws when it is unboxed.
		return 2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
