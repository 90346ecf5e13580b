/*
 * Pairs a wpk string with a Device. The no-argument constructor leaves both null so setters can
 * fill them bean-style, and the two-argument one sets both at once.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;

/**
 * 设备密钥
 */
public class WPKRSP {
	private String wpk;
	private Device device;

	public WPKRSP() {
	}

	public WPKRSP(String wpk, Device device) {
		this.wpk = wpk;
		this.device = device;
	}

	public String getWpk() {
		return wpk;
	}

	public void setWpk(String wpk) {
		this.wpk = wpk;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
}
