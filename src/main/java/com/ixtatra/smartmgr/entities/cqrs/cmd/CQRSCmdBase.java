/*
 * Abstract base for device commands that carry a did and a security string. getCls reports the
 * simple name of the runtime subclass.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

/**
 * 设备命令的基类
 */
public abstract class CQRSCmdBase {

	private String did;
	private String security;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	/**
	 * 命令类名，写入 JSON 的 "cls"，DataPackage 据此还原命令
	 */
	public String getCls() {
		// The value comes from the concrete subclass, so renaming a subclass changes what readers
		// of cls see.
		return getClass().getSimpleName();
	}
}
