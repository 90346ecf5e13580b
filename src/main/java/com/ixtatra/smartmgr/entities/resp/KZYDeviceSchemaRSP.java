/*
 * Gathers one account balance, device, enterprise, Activite and water rate into a single response
 * object. Each field is set and read through plain bean accessors with no checks, so any of them
 * stays null until its setter is called.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Activite;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.WaterRate;

/**
 * 设备页数据
 */
public class KZYDeviceSchemaRSP {
	private AccountBalance ab;
	private Device dev;
	private Enterprise ep;
	private Activite ad;
	private WaterRate wr;

	public AccountBalance getAb() {
		return ab;
	}

	public void setAb(AccountBalance ab) {
		this.ab = ab;
	}

	public Device getDev() {
		return dev;
	}

	public void setDev(Device dev) {
		this.dev = dev;
	}

	public Enterprise getEp() {
		return ep;
	}

	public void setEp(Enterprise ep) {
		this.ep = ep;
	}

	public Activite getAd() {
		return ad;
	}

	public void setAd(Activite ad) {
		this.ad = ad;
	}

	public WaterRate getWr() {
		return wr;
	}

	public void setWr(WaterRate wr) {
		this.wr = wr;
	}
}
