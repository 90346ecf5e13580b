/*
 * Serializable holder that pairs a ticket number with the ID and party type of the service that
 * owns it.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.IntegrationParty;

import java.io.Serializable;

public class CustomerTicketReference implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 7558944449871060893L;

	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	private IntegrationParty.PartyDefinitions serviceType;

	public IntegrationParty.PartyDefinitions getServiceType() {
		return serviceType;
	}

	public void setServiceType(IntegrationParty.PartyDefinitions serviceType) {
		this.serviceType = serviceType;
	}

	private String ticket;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	/**
	 * The only constructor, so every instance starts with all three values, though the setters can
	 * change them later.
	 */
	public CustomerTicketReference(String serviceId, IntegrationParty.PartyDefinitions serviceType, String ticket) {
		this.serviceId = serviceId;
		this.serviceType = serviceType;
		this.ticket = ticket;
	}

}
