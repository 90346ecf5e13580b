/*
 * Binding request that pairs a cid String with a holder Account, the same holder type that RfCard
 * stores.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Account;

/**
 * 一卡通绑定请求
 */
public class RfCardBindREQ {
	private String cid;
	private Account holder;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public Account getHolder() {
		return holder;
	}

	public void setHolder(Account holder) {
		this.holder = holder;
	}
}
