package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

/**
 * 同步数据
 */
public class SyncRSP {
	private List<Device> devs;

	public List<Device> getDevs() {
		return devs;
	}

	public void setDevs(List<Device> devs) {
		this.devs = devs;
	}
}
