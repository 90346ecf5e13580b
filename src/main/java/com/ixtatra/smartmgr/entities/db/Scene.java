/*
 * Scene record with an Integer type and the zid of the Zone it belongs to.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 场景
 */
public class Scene {
	private Integer type;
	/**
	 * 所属区域的id
	 */
	private String zid;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}
}
