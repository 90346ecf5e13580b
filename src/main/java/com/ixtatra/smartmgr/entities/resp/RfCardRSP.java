/*
 * Pairs an RfCard with its Enterprise; the tests parse JSON items that have an ep but no card, so
 * code reading card must allow null.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.db.RfCard;

/**
 * 一卡通
 */
public class RfCardRSP {
	private RfCard card;
	private Enterprise ep;

	public RfCard getCard() {
		return card;
	}

	public void setCard(RfCard card) {
		this.card = card;
	}

	public Enterprise getEp() {
		return ep;
	}

	public void setEp(Enterprise ep) {
		this.ep = ep;
	}
}
