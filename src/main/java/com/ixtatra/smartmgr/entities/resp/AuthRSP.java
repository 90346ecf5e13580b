/*
 * Login response with host, deviceId, securityKey and nickName Strings.
 */
package com.ixtatra.smartmgr.entities.resp;

/**
 * 登录结果
 */
public class AuthRSP {
	/**
	 * 服务器地址（不含协议与端口）
	 */
	private String host;
	/**
	 * 账户ID
	 */
	private String deviceId;
	private String securityKey;
	private String nickName;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
