/*
 * Holds one free-text symptom for a fault entry.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 常见故障
 */
public class CommonFault {
	private String symptom;

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}
}
