/*
 * Lists four kinds of type, from a plain value to arrays, maps and lists.
 */
package com.ixtatra.smartmgr.common;

/**
 * 类型分类
 */
public enum ClassType {
	BASIC, ARRAY, MAP, LIST
}
