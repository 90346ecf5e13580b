/*
 * Pairs a string eid with a Device in one response; nothing ties the two together, so either may
 * be null or may not match the other.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;

/**
 * 扫码校验结果
 */
public class QRRSP {
	/**
	 * 商家ID
	 */
	private String eid;
	private Device device;

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
