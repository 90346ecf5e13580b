/*
 * Activity record with an id, a url and urlTitle, text content, a creation time and a list of
 * image strings.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;
import java.util.List;

/**
 * 活动
 */
public class Activite {
	private String id;
	private String url;
	private String urlTitle;
	private String content;
	/**
	 * Date is mutable and is stored by reference, so a caller that keeps the same Date can change
	 * createTime after setting it.
	 */
	private Date createTime;
	private List<String> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlTitle() {
		return urlTitle;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The list is returned itself, not a copy. It may be null or empty, so check both before
	 * reading it.
	 */
	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
