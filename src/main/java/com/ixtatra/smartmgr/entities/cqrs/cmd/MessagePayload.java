/*
 * Base for CQRS messages that holds the channel, the concrete class name and a retry budget. It
 * builds a message ID from the subclass's internal ID plus the current hour and minute.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

import java.util.Date;

import org.springframework.util.StringUtils;

/**
 * CQRS 消息体的基类
 *
 */
public abstract class MessagePayload {

	private static final String ID_NULL = "null";
	
	private String channel;
	
	public String getChannel() {
		return channel;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	abstract protected String getInternalId();
	
	/**
	 * 获取消息ID
	 * @return
	 */
	public String getId() {
		
		// A null or empty internal ID becomes "null", so the ID always keeps its three parts.
		final String s = StringUtils.isEmpty(getInternalId()) ? ID_NULL : getInternalId();
		
		final Date date = new Date(System.currentTimeMillis());
		
		// Uses local-time hour and minute without padding, so 09:05 gives 9-5. The same command
		// built within one minute gets the same ID, such as OrderCommand_42-New_9-5.
		final String timeID = String.format("%d-%d", date.getHours(), date.getMinutes());
		
		return new StringBuilder()
			.append(getClass().getSimpleName())
			.append("_")
			.append(s)
			.append("_")
			.append(timeID)			
			.toString();
	}
	
	/**
	 * 命令的重试次数
	 */
	private int retries = 3;
	
	public int getRetries() {
		return retries;
	}
	
	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	/**
	 * 减1重试次数, 并返回是否能够接着重试
	 * @return
	 */
	public boolean decrementAndGetRetry() {
		// Starting from 3, successive calls return true, true and then false, when retries reaches
		// 0.
		retries = retries - 1;
		return retries > 0;
	}
	
	private String classname;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
