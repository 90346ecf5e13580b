/*
 * Finds the display label of a code by scanning a constants class for a static field with that
 * value.
 */
package com.ixtatra.smartmgr.common.prop;

import com.ixtatra.smartmgr.common.annotation.ConstantsAnnotation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 常量的显示文字
 */
public class Localizer {

	/**
	 * 取常量集合 cls 中值为 code 的静态字段上 @ConstantsAnnotation 的 text；没有则返回 null
	 */
	public static String get(Class<?> cls, Integer code) {
		if (cls == null || code == null)
			return null;
		// getFields returns only public fields, including inherited ones. If two fields share a
		// value, the first one returned wins, and that order is not specified.
		for (Field f : cls.getFields()) {
			ConstantsAnnotation ca = f.getAnnotation(ConstantsAnnotation.class);
			if (ca == null || !Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				// For a static field f.get(null) reads its value; an int field is boxed to
				// Integer, so equals matches when the values are equal.
				if (code.equals(f.get(null)))
					return ca.text();
			} catch (IllegalAccessException e) {
			}
		}
		return null;
	}
}
