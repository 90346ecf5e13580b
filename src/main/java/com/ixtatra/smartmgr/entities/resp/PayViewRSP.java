/*
 * Extends Payment with one Boolean flag; because it is a wrapper type, hasBestpay stays null until
 * it is set.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Payment;

/**
 * 支付页数据
 */
public class PayViewRSP extends Payment {
	/**
	 * 是否支持翼支付
	 */
	private Boolean hasBestpay;

	public Boolean getHasBestpay() {
		return hasBestpay;
	}

	public void setHasBestpay(Boolean hasBestpay) {
		this.hasBestpay = hasBestpay;
	}
}
