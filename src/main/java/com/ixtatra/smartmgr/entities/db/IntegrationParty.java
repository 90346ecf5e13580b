package com.ixtatra.smartmgr.entities.db;

/**
 * 第三方集成方
 */
public class IntegrationParty {

	/**
	 * 集成方定义
	 */
	public enum PartyDefinitions {
	}
}
