/*
 * Payment record with a Long id, a msg, and Integer catalog, status and type codes. It also holds
 * a Double amount, creation and update times, and a free-form data map. Every field is nullable.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;
import java.util.Map;

/**
 * 账单
 */
public class Payment {
	/**
	 * The id is a Long, unlike the String ids of most other records here.
	 */
	private Long id;
	private String msg;
	/**
	 * 见 BillingEnums.BillingCatalog
	 */
	private Integer catalog;
	/**
	 * 见 BillingEnums.PaymentStatus
	 */
	private Integer status;
	/**
	 * 见 BillingEnums.PaymentType
	 */
	private Integer type;
	/**
	 * 金额
	 */
	private Double payment;
	private Date createTime;
	private Date updateTime;
	/**
	 * 键见 BillingEnums.PaymentDataKey
	 */
	private Map<String, Object> data;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Integer getCatalog() {
		return catalog;
	}

	public void setCatalog(Integer catalog) {
		this.catalog = catalog;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * The amount is a binary floating-point Double, so 0.1 + 0.2 gives 0.30000000000000004. Round
	 * before comparing or displaying it.
	 */
	public Double getPayment() {
		return payment;
	}

	public void setPayment(Double payment) {
		this.payment = payment;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * This returns the live map. Its values are untyped Objects, so readers must cast each one to
	 * the type they expect.
	 */
	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
