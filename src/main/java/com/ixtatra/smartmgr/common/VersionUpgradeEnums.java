/*
 * Holds two enums of names used for version upgrades: a type, ANDROID, and a key, KZY.
 */
package com.ixtatra.smartmgr.common;

/**
 * 版本升级
 */
public class VersionUpgradeEnums {
	public enum VersionUpgradeType {
		ANDROID
	}

	public enum VersionUpgradeKey {
		KZY
	}
}
