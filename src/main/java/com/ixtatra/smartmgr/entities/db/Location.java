/*
 * Four nullable Strings named prov, city, area and addr. Account holds a Location by reference.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 位置
 */
public class Location {
	private String prov;
	private String city;
	private String area;
	private String addr;

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddr() {
		return addr;
	}

	/**
	 * No setter trims or joins values, so callers must build any full address string themselves.
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
