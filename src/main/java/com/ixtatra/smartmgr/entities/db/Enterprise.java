/*
 * Small record of an enterprise's id, name and tag. All three are nullable Strings that the
 * setters store unchecked.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 商家
 */
public class Enterprise {
	private String id;
	private String name;
	private String tag;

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
