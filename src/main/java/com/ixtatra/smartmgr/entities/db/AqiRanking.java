/*
 * Air-quality entry with an Integer aqi, a quality text, a time_point string and an _id string.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 城市空气质量
 */
public class AqiRanking {
	private Integer aqi;
	private String quality;
	/**
	 * 毫秒时间戳
	 */
	private String time_point;
	/**
	 * 城市
	 */
	private String _id;

	public Integer getAqi() {
		return aqi;
	}

	public void setAqi(Integer aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	/**
	 * time_point is a String, so parse it, for example with Long.parseLong, before doing date
	 * arithmetic.
	 */
	public String getTime_point() {
		return time_point;
	}

	public void setTime_point(String time_point) {
		this.time_point = time_point;
	}

	/**
	 * The underscore names give the getters get_id and getTime_point, so bean-style mapping uses
	 * the property names _id and time_point.
	 */
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
