/*
 * Product record with a Long id, a name, an Integer type, a Double curPrice, an expires day count,
 * a ProductExtInfo and an Integer size.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.ProductExtInfo;

/**
 * 产品
 */
public class Product {
	private Long id;
	private String name;
	/**
	 * 见 GenericEnums.ProductType
	 */
	private Integer type;
	/**
	 * A null price and 0.0 are different values, so check for null before treating a price as
	 * zero.
	 */
	private Double curPrice;
	/**
	 * 天数
	 */
	private Integer expires;
	private ProductExtInfo extInfo;
	/**
	 * 数量
	 */
	private Integer size;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Double getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(Double curPrice) {
		this.curPrice = curPrice;
	}

	/**
	 * expires counts days. To get an end date, convert to minutes: 30 days is 30 * 1440 = 43200
	 * minutes, which can be passed to DateUtil.addMinutes.
	 */
	public Integer getExpires() {
		return expires;
	}

	public void setExpires(Integer expires) {
		this.expires = expires;
	}

	public ProductExtInfo getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(ProductExtInfo extInfo) {
		this.extInfo = extInfo;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}
}
