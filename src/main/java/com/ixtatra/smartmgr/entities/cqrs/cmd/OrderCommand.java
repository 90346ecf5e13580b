/*
 * Wraps an Order with an operation mode and an optional integration party type as a CQRS message.
 * Every constructor records the concrete class name on the base.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import com.ixtatra.smartmgr.entities.db.IntegrationParty;
import com.ixtatra.smartmgr.entities.db.Order;

public class OrderCommand extends MessagePayload {

	private Order order;
	private OperationMode mode;

	private IntegrationParty.PartyDefinitions pd;

	public OperationMode getMode() {
		return mode;
	}

	public void setMode(OperationMode mode) {
		this.mode = mode;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public IntegrationParty.PartyDefinitions getPd() {
		return pd;
	}

	public void setPd(IntegrationParty.PartyDefinitions pd) {
		this.pd = pd;
	}

	public OrderCommand() {
		this.setClassname(this.getClass().getName());
	}

	public OrderCommand(OperationMode mode, Order o) {
		this.order = o;
		this.mode = mode;
		// The two-argument form leaves the party type unset.
		this.pd = null;
		setClassname(this.getClass().getName());
	}

	public OrderCommand(OperationMode mode, Order o, IntegrationParty.PartyDefinitions pd) {
		this.order = o;
		this.mode = mode;
		this.pd = pd;
		setClassname(this.getClass().getName());
	}

	@Override
	protected String getInternalId() {
		// Gives orderId-mode, such as 42-New. An order without an ID gives an empty string, which
		// getId turns into "null"; the order itself must be set.
		return this.order.getId() != null ? this.order.getId().toString() + "-" + getMode() : "";
	}

}
