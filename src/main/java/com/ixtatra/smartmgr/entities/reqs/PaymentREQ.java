/*
 * Order request holding a prds list of Product objects, a prdIds list of Long ids, an account, a
 * contact Account and a remark.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Product;

import java.util.List;

/**
 * 下单请求
 */
public class PaymentREQ {
	private List<Product> prds;
	private List<Long> prdIds;
	private Account account;
	/**
	 * contact reuses the Account type, so it carries the same id, name, pn, location and email
	 * fields as account.
	 */
	private Account contact;
	private String remark;

	public List<Product> getPrds() {
		return prds;
	}

	public void setPrds(List<Product> prds) {
		this.prds = prds;
	}

	/**
	 * Nothing ties prdIds to prds, so the two lists may differ in length or content.
	 */
	public List<Long> getPrdIds() {
		return prdIds;
	}

	public void setPrdIds(List<Long> prdIds) {
		this.prdIds = prdIds;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Account getContact() {
		return contact;
	}

	public void setContact(Account contact) {
		this.contact = contact;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
