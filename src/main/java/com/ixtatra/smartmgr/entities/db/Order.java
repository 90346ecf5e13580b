/*
 * Order record holding content text, an OrderExtInfo, an Integer orderType and all device ids in
 * one String.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.OrderExtInfo;

/**
 * 工单
 */
public class Order {
	private String id;
	private String content;
	private OrderExtInfo orderExtInfo;
	private Integer orderType;
	/**
	 * deviceIds is a single String rather than a list, so the code that writes it and the code
	 * that reads it must agree on any separator.
	 */
	private String deviceIds;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public OrderExtInfo getOrderExtInfo() {
		return orderExtInfo;
	}

	public void setOrderExtInfo(OrderExtInfo orderExtInfo) {
		this.orderExtInfo = orderExtInfo;
	}

	/**
	 * orderType is boxed, so null means unset and must be handled before unboxing.
	 */
	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}
}
