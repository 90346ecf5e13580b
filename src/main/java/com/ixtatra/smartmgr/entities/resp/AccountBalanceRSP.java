/*
 * Response pairing an Enterprise in ep with an AccountBalance in ab. Both may be null and are
 * stored by reference.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.AccountBalance;
import com.ixtatra.smartmgr.entities.db.Enterprise;

/**
 * 商家账户余额
 */
public class AccountBalanceRSP {
	private Enterprise ep;
	private AccountBalance ab;

	public Enterprise getEp() {
		return ep;
	}

	public void setEp(Enterprise ep) {
		this.ep = ep;
	}

	public AccountBalance getAb() {
		return ab;
	}

	public void setAb(AccountBalance ab) {
		this.ab = ab;
	}
}
