/*
 * Generic response wrapper holding an int code, a msg and a typed data payload.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * 接口返回结果
 */
public class RESTResult<T> {
	/**
	 * 0 成功；-3 请稍候（data 为秒数）；-99 需重新登录
	 */
	private int code;
	private String msg;
	private T data;

	/**
	 * code is a primitive int, so a code that was never set reads as 0, the same value as success.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
