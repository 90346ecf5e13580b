/*
 * Request wrapper holding one Device object, stored by reference.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Device;

/**
 * 设备激活请求
 */
public class WaterMaleREQ {
	private Device device;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
