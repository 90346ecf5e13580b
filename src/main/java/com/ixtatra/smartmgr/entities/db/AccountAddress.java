/*
 * Plain record of a contact name and contactPn, an address split into prov, city, dist and addr,
 * and a business string.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 账户收货地址
 */
public class AccountAddress {
	/**
	 * Every field is a nullable String, and no setter trims, checks or combines its input.
	 */
	private String id;
	private String contactName;
	private String contactPn;
	private String addr;
	private String prov;
	private String city;
	private String dist;
	private String business;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContactName() {
		return contactName;
	}

	/**
	 * The contact fields are separate Strings rather than an Account, so editing an Account never
	 * changes an address.
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPn() {
		return contactPn;
	}

	public void setContactPn(String contactPn) {
		this.contactPn = contactPn;
	}

	public String getAddr() {
		return addr;
	}

	/**
	 * Callers that need checked values must check them before calling a setter, for example with
	 * StringUtils helpers.
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}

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

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}
}
