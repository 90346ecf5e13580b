/*
 * Sorts any list by an Integer property reached through reflection, so one helper serves any
 * element type that has a public getter.
 */
package com.ixtatra.android.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by the Integer a named no-argument getter returns. "desc" sorts from
 * high to low, any other order from low to high; null values come first in ascending order.
 */
public class SortList<T> {

	public void sortByInteger(List<T> list, final String getter, final String order) {
		// Only "desc", in any case, reverses the order; null or any other text sorts ascending.
		final boolean desc = "desc".equalsIgnoreCase(order);
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				Integer l = value(lhs, getter);
				Integer r = value(rhs, getter);
				// A null from either side ranks below every number. Because descending order
				// negates c, nulls come last when sorting "desc".
				int c = l == null ? (r == null ? 0 : -1) : (r == null ? 1 : l.compareTo(r));
				return desc ? -c : c;
			}
		});
	}

	private Integer value(T item, String getter) {
		try {
			// getMethod finds only public methods, including inherited ones. A missing getter, an
			// exception thrown by it, or a value that is not an Integer all yield null.
			Method method = item.getClass().getMethod(getter);
			return (Integer) method.invoke(item);
		} catch (Exception e) {
			return null;
		}
	}
}
