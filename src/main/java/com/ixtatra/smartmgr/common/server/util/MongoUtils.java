/*
 * Builds a MongoDB geoNear command as a map, with a GeoJSON point from pt, adding query,
 * maxDistance and num only when they are given.
 */
package com.ixtatra.smartmgr.common.server.util;

import com.ixtatra.smartmgr.entities.def.Point;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MongoUtils {
	public static Map<String, Object> getGeoNearQuery(String collection, Point pt, Double maxDistance, Integer num,
			Map<String, Object> query) {
		// A LinkedHashMap keeps geoNear as the first key, as a MongoDB command requires.
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("geoNear", collection);
		r.put("spherical", true);
		if (query != null && query.size() != 0)
			r.put("query", query);
		
		Map<String, Object> near = new HashMap<String, Object>();
		near.put("type", "Point");
		near.put("coordinates", new Double[] { pt.getX(), pt.getY() });

		if (maxDistance != null)
			r.put("maxDistance", maxDistance);
		if (num != null)
			r.put("num", num);
		r.put("near", near);
		return r;
	}
}
