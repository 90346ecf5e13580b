/*
 * Attaches a display label to a constant field, and is kept at runtime so that Localizer can read
 * it by reflection.
 */
package com.ixtatra.smartmgr.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 常量的显示文字，由 Localizer 运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConstantsAnnotation {
	/**
	 * The label that Localizer.get returns for the field's value.
	 */
	String text();
}
