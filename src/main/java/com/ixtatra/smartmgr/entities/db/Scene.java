package com.ixtatra.smartmgr.entities.db;

/**
 * 场景
 */
public class Scene {
	private Integer type;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
