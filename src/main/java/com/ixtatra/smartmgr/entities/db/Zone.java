/*
 * Zone record with an id, a name, a uid and a list of device ids in dids.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.List;

/**
 * 区域
 */
public class Zone {
	private String id;
	private String name;
	private String uid;
	/**
	 * 区域内设备的id
	 */
	private List<String> dids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * This returns the stored list itself. Nothing checks its entries, so null, empty and
	 * duplicate ids can all appear.
	 */
	public List<String> getDids() {
		return dids;
	}

	public void setDids(List<String> dids) {
		this.dids = dids;
	}
}
