/*
 * Mutable account record holding an id, name, pn, email and a nested Location. Every field starts
 * null except change, which starts false.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 账户
 */
public class Account {
	private String id;
	private String name;
	private String pn;
	/**
	 * setLocation stores the given object itself, so later edits to that Location show up here
	 * too.
	 */
	private Location location;
	private String email;
	/**
	 * 本地修改标记
	 */
	private boolean change;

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

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Because the boolean getter is named isChange, bean-style tools see the property as change.
	 */
	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}
}
