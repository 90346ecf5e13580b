/*
 * Wraps a single Product under the property name prd; it stays null until set.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Product;

/**
 * 产品
 */
public class ProductRSP {
	private Product prd;

	public Product getPrd() {
		return prd;
	}

	public void setPrd(Product prd) {
		this.prd = prd;
	}
}
