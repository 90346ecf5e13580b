/*
 * Pairs a did with an extStatus list of maps, the same shape as Device.extStatus, so
 * DeviceUtils.isValidExtStatus applies to it as well.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.List;
import java.util.Map;

/**
 * 场景执行
 */
public class SceneExec {
	private String did;
	private List<Map<String, Object>> extStatus;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public List<Map<String, Object>> getExtStatus() {
		return extStatus;
	}

	public void setExtStatus(List<Map<String, Object>> extStatus) {
		this.extStatus = extStatus;
	}
}
