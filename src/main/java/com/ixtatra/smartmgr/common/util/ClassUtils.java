/*
 * Classifies Java types as BASIC, ARRAY, MAP or LIST by looking up their canonical names in a
 * table that the static block fills once. Boxed and primitive scalars, String, Date, BigDecimal,
 * ObjectId and Object are BASIC, and their one-dimensional arrays are ARRAY. Map types and the
 * MongoDB document types are MAP, while list, set and collection types are LIST. Lookup is by
 * exact name, so any type not listed, including a subclass of a listed one, yields null.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.ClassType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.bson.types.ObjectId;

public class ClassUtils {

	/**
	 * Keys are canonical names such as int, int[] or java.util.HashMap; entries are added only in
	 * the static block below.
	 */
	private static Map<String, ClassType> KEYWORDS = new HashMap<String, ClassType>();
	static {
		KEYWORDS.put(ObjectId.class.getCanonicalName(), ClassType.BASIC);

		KEYWORDS.put(Integer.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Integer[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(String.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(String[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Date.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Date[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Long.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Long[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Boolean.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Boolean[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(BigDecimal.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(BigDecimal[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Double.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Double[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Float.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Float[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Object.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Object[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Character.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Character[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Byte.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Byte[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(Map.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(HashMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(TreeMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(SortedMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(LinkedHashMap.class.getCanonicalName(), ClassType.MAP);
		// The MongoDB types are given as literal names, so filling this table refers to none of
		// those classes.
		KEYWORDS.put("com.mongodb.DBObject", ClassType.MAP);
		KEYWORDS.put("com.mongodb.BasicDBObject", ClassType.MAP);

		KEYWORDS.put("com.mongodb.BasicDBList", ClassType.LIST);
		KEYWORDS.put(List.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(Arrays.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(ArrayList.class.getCanonicalName(), ClassType.LIST);
		// Canonical names of nested classes use dots, so the list returned by Arrays.asList is
		// matched by this name; the Arrays class itself is also mapped to LIST above.
		KEYWORDS.put("java.util.Arrays.ArrayList", ClassType.LIST);
		KEYWORDS.put(Collection.class.getCanonicalName(), ClassType.LIST);
		// Sets share the LIST category with lists.
		KEYWORDS.put(Set.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(HashSet.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(TreeSet.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(LinkedHashSet.class.getCanonicalName(), ClassType.LIST);

		KEYWORDS.put(byte.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(byte[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(char.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(char[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(float.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(float[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(double.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(double[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(int.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(int[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(long.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(long[].class.getCanonicalName(), ClassType.ARRAY);

		KEYWORDS.put(boolean.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(boolean[].class.getCanonicalName(), ClassType.ARRAY);

	}

	/**
	 * cls must be non-null; anonymous and local classes have no canonical name, so they map to
	 * null.
	 */
	public static ClassType getClassType(Class<?> cls) {
		return getClassType(cls.getCanonicalName());
	}

	/**
	 * A null or unlisted name gives null, so callers must handle a missing category.
	 */
	public static ClassType getClassType(String classCanonicalName) {
		return (classCanonicalName != null && KEYWORDS.containsKey(classCanonicalName))
				? KEYWORDS.get(classCanonicalName) : null;
	}
}
