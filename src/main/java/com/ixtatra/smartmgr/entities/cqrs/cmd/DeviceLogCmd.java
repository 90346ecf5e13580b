/*
 * Carries a batch of DeviceLog records as a command built on CQRSCmdBase.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.DeviceLog;

import java.util.List;

public class DeviceLogCmd extends CQRSCmdBase {
	private List<DeviceLog> datas;

	public List<DeviceLog> getDatas() {
		return datas;
	}

	public void setDatas(List<DeviceLog> datas) {
		this.datas = datas;
	}

}
