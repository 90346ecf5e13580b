/*
 * Extra order details: prov, city, dist and addr Strings, a remark, a tag, an Integer nwkType and
 * an install time.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;

/**
 * 工单扩展信息
 */
public class OrderExtInfo {
	/**
	 * prov, city, dist and addr match the same-named fields of AccountAddress, so values can be
	 * copied across one to one.
	 */
	private String prov;
	private String city;
	private String dist;
	private String addr;
	private String remark;
	private String tag;
	/**
	 * nwkType is an Integer code like Device.nwkType. Null means it was not given.
	 */
	private Integer nwkType;
	private Date installTime;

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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getNwkType() {
		return nwkType;
	}

	public void setNwkType(Integer nwkType) {
		this.nwkType = nwkType;
	}

	public Date getInstallTime() {
		return installTime;
	}

	/**
	 * installTime stores the Date by reference, so a caller that keeps the same Date can still
	 * change it.
	 */
	public void setInstallTime(Date installTime) {
		this.installTime = installTime;
	}
}
