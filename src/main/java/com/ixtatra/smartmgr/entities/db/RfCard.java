/*
 * Card record that links an id to a holder Account, with a Double limit, an activation time and a
 * Double spend.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

/**
 * 一卡通
 */
public class RfCard {
	private String id;
	/**
	 * The holder is a full Account object stored by reference, not just its id.
	 */
	private Account holder;
	/**
	 * 限额
	 */
	private Double limit;
	private Date activateTime;
	/**
	 * 当日消费
	 */
	private Double spend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Account getHolder() {
		return holder;
	}

	public void setHolder(Account holder) {
		this.holder = holder;
	}

	/**
	 * limit and spend are both nullable Doubles, so null-check both before comparing, for example
	 * a spend of 12.5 against a limit of 50.0.
	 */
	public Double getLimit() {
		return limit;
	}

	public void setLimit(Double limit) {
		this.limit = limit;
	}

	public Date getActivateTime() {
		return activateTime;
	}

	public void setActivateTime(Date activateTime) {
		this.activateTime = activateTime;
	}

	public Double getSpend() {
		return spend;
	}

	public void setSpend(Double spend) {
		this.spend = spend;
	}
}
