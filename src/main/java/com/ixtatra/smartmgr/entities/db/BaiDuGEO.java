/*
 * Holds only the city name from a geocoding result.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 百度地理编码结果
 */
public class BaiDuGEO {
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
