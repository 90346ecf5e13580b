/*
 * Mutable device record with an id, name and mac, and boxed Integer codes for model, type,
 * nwkType, nwkStatus, powStatus and svrType. It also holds an owner, auth and update times, a
 * locAddr text, a DeviceExtInfo and an extStatus list of maps. Any code may be null. Compare codes
 * with equals, not ==, because == on Integer compares references outside the cached -128..127
 * range.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 设备
 */
public class Device {
	private String id;
	private String name;
	/**
	 * mac is free text. DeviceUtils.convertToValidId can turn it into a 16-character id, for
	 * example 00:11:22:33:44:55 into 0000001122334455.
	 */
	private String mac;
	private Integer model;
	/**
	 * 见 GenericEnums.DeviceType
	 */
	private Integer type;
	/**
	 * 见 GenericEnums.DeviceNwkType
	 */
	private Integer nwkType;
	private Integer nwkStatus;
	private Integer powStatus;
	private Integer svrType;
	private String owner;
	/**
	 * authTime and updateTime keep the Date objects they are given. Copy a Date first if the
	 * caller may change it later.
	 */
	private Date authTime;
	private Date updateTime;
	private String locAddr;
	/**
	 * extInfo is null until set, so read its fields only behind a null check.
	 */
	private DeviceExtInfo extInfo;
	/**
	 * 扩展状态，键见 DeviceExtStatusKey
	 */
	private List<Map<String, Object>> extStatus;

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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public Integer getModel() {
		return model;
	}

	public void setModel(Integer model) {
		this.model = model;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getNwkType() {
		return nwkType;
	}

	public void setNwkType(Integer nwkType) {
		this.nwkType = nwkType;
	}

	public Integer getNwkStatus() {
		return nwkStatus;
	}

	public void setNwkStatus(Integer nwkStatus) {
		this.nwkStatus = nwkStatus;
	}

	public Integer getPowStatus() {
		return powStatus;
	}

	public void setPowStatus(Integer powStatus) {
		this.powStatus = powStatus;
	}

	public Integer getSvrType() {
		return svrType;
	}

	public void setSvrType(Integer svrType) {
		this.svrType = svrType;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Date getAuthTime() {
		return authTime;
	}

	public void setAuthTime(Date authTime) {
		this.authTime = authTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getLocAddr() {
		return locAddr;
	}

	public void setLocAddr(String locAddr) {
		this.locAddr = locAddr;
	}

	public DeviceExtInfo getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(DeviceExtInfo extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * This returns the live list. DeviceUtils.isValidExtStatus confirms the list is non-null,
	 * non-empty and has a non-null first map before get(0) is used.
	 */
	public List<Map<String, Object>> getExtStatus() {
		return extStatus;
	}

	public void setExtStatus(List<Map<String, Object>> extStatus) {
		this.extStatus = extStatus;
	}
}
