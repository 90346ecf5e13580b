/*
 * Balance snapshot holding a Double balance, the last recharge time and a WP record. A WP holds a
 * did, an end time and a spend amount.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

/**
 * 账户余额
 */
public class AccountBalance {
	/**
	 * The boxed Double may be null, so check it before unboxing it in arithmetic.
	 */
	private Double balance;
	private Date rechargeTime;
	/**
	 * 最近一次使用
	 */
	private WP wp;

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Date getRechargeTime() {
		return rechargeTime;
	}

	public void setRechargeTime(Date rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	/**
	 * WP is a static nested class, so its instances exist apart from any AccountBalance.
	 */
	public WP getWp() {
		return wp;
	}

	public void setWp(WP wp) {
		this.wp = wp;
	}

	/**
	 * 租赁设备的使用记录
	 */
	public static class WP {
		/**
		 * 设备ID
		 */
		private String did;
		/**
		 * 结束时间，0 表示计费中
		 */
		private Date endTime;
		/**
		 * 消费总额
		 */
		private Double spend;

		public String getDid() {
			return did;
		}

		public void setDid(String did) {
			this.did = did;
		}

		public Date getEndTime() {
			return endTime;
		}

		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}

		/**
		 * spend is also a boxed Double and is null until set.
		 */
		public Double getSpend() {
			return spend;
		}

		public void setSpend(Double spend) {
			this.spend = spend;
		}
	}
}
