/*
 * Version record with an Integer version, a versionName, a desc text and a url.
 */
package com.ixtatra.smartmgr.entities.db;

/**
 * 版本升级
 */
public class VersionUpgrade {
	/**
	 * 版本号
	 */
	private Integer version;
	private String versionName;
	private String desc;
	private String url;

	/**
	 * Because version is numeric, 12 > 9 holds. Compared as text, "12" would sort before "9".
	 */
	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
