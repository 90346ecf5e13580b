/*
 * Pairs an enterprise with one payment in a single response, so a bill entry carries its merchant
 * with it; both fields start null.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.Payment;

/**
 * 商家账单
 */
public class PaymentRSP {
	private Enterprise ep;
	private Payment pay;

	public Enterprise getEp() {
		return ep;
	}

	public void setEp(Enterprise ep) {
		this.ep = ep;
	}

	public Payment getPay() {
		return pay;
	}

	public void setPay(Payment pay) {
		this.pay = pay;
	}
}
