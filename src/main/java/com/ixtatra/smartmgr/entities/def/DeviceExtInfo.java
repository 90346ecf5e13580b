/*
 * Extended device details: company, seller, city, location and tag Strings, a Point geo, and
 * Integer accountType and shareLvl codes. It also holds an install time, an installerId,
 * matchBrand, matchVer and an ssid. Every field is optional and nullable, and each setter stores
 * its value as given.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;

/**
 * 设备扩展信息
 */
public class DeviceExtInfo {
	private String company;
	private String seller;
	private String city;
	/**
	 * location is a plain String here, unlike the Location object that Account holds.
	 */
	private String location;
	private String tag;
	/**
	 * 坐标，x/y
	 */
	private Point geo;
	private Integer accountType;
	/**
	 * 共享级别，见 GenericEnums.DeviceShareLevel
	 */
	private Integer shareLvl;
	private Date installTime;
	private String installerId;
	/**
	 * matchBrand and matchVer are Strings, like the brand and ver fields of QRFlowItem, so those
	 * values can be copied across directly.
	 */
	private String matchBrand;
	private String matchVer;
	private String ssid;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Point holds boxed x and y values, so check geo and both coordinates for null before using
	 * them.
	 */
	public Point getGeo() {
		return geo;
	}

	public void setGeo(Point geo) {
		this.geo = geo;
	}

	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	/**
	 * shareLvl is a boxed Integer, so compare it with equals rather than ==.
	 */
	public Integer getShareLvl() {
		return shareLvl;
	}

	public void setShareLvl(Integer shareLvl) {
		this.shareLvl = shareLvl;
	}

	public Date getInstallTime() {
		return installTime;
	}

	/**
	 * installTime keeps the Date it is given, the same type as OrderExtInfo.installTime.
	 */
	public void setInstallTime(Date installTime) {
		this.installTime = installTime;
	}

	public String getInstallerId() {
		return installerId;
	}

	public void setInstallerId(String installerId) {
		this.installerId = installerId;
	}

	public String getMatchBrand() {
		return matchBrand;
	}

	public void setMatchBrand(String matchBrand) {
		this.matchBrand = matchBrand;
	}

	public String getMatchVer() {
		return matchVer;
	}

	public void setMatchVer(String matchVer) {
		this.matchVer = matchVer;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
