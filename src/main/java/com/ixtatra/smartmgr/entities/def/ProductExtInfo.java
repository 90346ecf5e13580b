/*
 * Extra product details: a Double amount and an Integer days count, both nullable.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * 产品扩展信息
 */
public class ProductExtInfo {
	/**
	 * 额度，Integer.MAX_VALUE 表示不限
	 */
	private Double amount;
	/**
	 * 天数
	 */
	private Integer days;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	/**
	 * days counts days, like Product.expires.
	 */
	public Integer getDays() {
		return days;
	}

	public void setDays(Integer days) {
		this.days = days;
	}
}
