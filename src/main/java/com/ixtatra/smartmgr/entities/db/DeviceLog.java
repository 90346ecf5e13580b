package com.ixtatra.smartmgr.entities.db;

/**
 * 设备日志
 */
public class DeviceLog {
}
