/*
 * Carries an internal ticket operation (mode, composed ticket ID and replying admin) as a CQRS
 * message, on the MessagePayload base that builds its ID and tracks retries.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

/**
 * CQRS 内控工单命令
 */
public class CustomerTicketCommand extends MessagePayload {

	/**
	 * 内控工单操作模式
	 */
	private OperationMode mode;
	
	public OperationMode getMode() {
		return mode;
	}
	
	public void setMode(OperationMode mode) {
		this.mode = mode;
	}
	
	/**
	 * 内控工单编号
	 */
	private String ticket;
	
	public String getTicket() {
		return ticket;
	}
	
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	/**
	 * 回复人
	 */
	private String admin;

	public String getAdmin() {
		return admin;
	}
	
	public void setAdmin(String admin) {
		this.admin = admin;
	}
	
	public CustomerTicketCommand() {
		
	}
	
	/**
	 * Sets channel and classname on the base, so the message records its own concrete type.
	 */
	public CustomerTicketCommand(OperationMode mode, String composedTicketID, String admin, String channel) {
		this.mode = mode;
		this.ticket = composedTicketID;
		this.admin = admin;
		setChannel(channel);
		setClassname(getClass().getName());
	}
	
	@Override 
	protected String getInternalId()
	{
		// Yields admin-mode#ticket: admin1, Update and T9 give admin1-Update#T9. The mode must be
		// set first, or name() fails.
		return String.format("%s-%s#%s", getAdmin(), getMode().name(), getTicket());
	}
}
