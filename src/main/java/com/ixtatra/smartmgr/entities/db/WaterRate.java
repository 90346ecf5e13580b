/*
 * Holds a list of Double rates. The list is stored and returned by reference.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.List;

/**
 * 费率
 */
public class WaterRate {
	private List<Double> rates;

	public List<Double> getRates() {
		return rates;
	}

	public void setRates(List<Double> rates) {
		this.rates = rates;
	}
}
