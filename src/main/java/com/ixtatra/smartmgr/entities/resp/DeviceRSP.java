/*
 * Response pairing a Device with an Account. Both may be null and are stored by reference, so
 * later edits to either object show through here.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Device;

/**
 * 设备信息
 */
public class DeviceRSP {
	private Device device;
	private Account account;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}
}
