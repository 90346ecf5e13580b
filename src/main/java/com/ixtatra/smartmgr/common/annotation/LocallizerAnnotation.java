/*
 * Marks a class or other type with two required values, an int createKey and a boolean
 * isCreateLocallizer, both readable by reflection at runtime.
 */
package com.ixtatra.smartmgr.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 常量集合的本地化生成标记
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocallizerAnnotation {
	int createKey();

	boolean isCreateLocallizer();
}
