/*
 * Names the keys of a device's extStatus entries: running state, mode, start time, duration in
 * minutes and a set of filter keys.
 */
package com.ixtatra.smartmgr.common.enums;

/**
 * 设备扩展状态（extStatus）的键名
 */
public enum DeviceExtStatusKey {
	status, // 运行状态
	mode, // 执行模式
	beginTime, // 开始时间
	mins, // 时长(分钟)
	rodPPC, rodC, rodCC, rodRESIN, rodKDF, rodRO, rodUF, rodCF, rodNA, rodT33 // 滤芯
}
