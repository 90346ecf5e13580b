/*
 * Fields read from a QR code: mac, tag, brand and ver Strings, plus Integer nwk and flow codes.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * 二维码内容
 */
public class QRFlowItem {
	private String mac;
	private String tag;
	private String brand;
	private String ver;
	/**
	 * 网络类型，见 GenericEnums.DeviceNwkType
	 */
	private Integer nwk;
	/**
	 * 流程，见 GenericEnums.QRFlowType
	 */
	private Integer flow;

	/**
	 * mac is raw text. StringUtils.isMatchQR can screen the scanned text first, and
	 * DeviceUtils.convertToValidId can turn the mac into a 16-character id.
	 */
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * nwk and flow are boxed, so a missing code stays null rather than 0.
	 */
	public Integer getNwk() {
		return nwk;
	}

	public void setNwk(Integer nwk) {
		this.nwk = nwk;
	}

	public Integer getFlow() {
		return flow;
	}

	public void setFlow(Integer flow) {
		this.flow = flow;
	}
}
