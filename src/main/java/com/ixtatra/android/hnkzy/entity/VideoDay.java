/*
 * Two strings fixed by the constructor; there are no getters or setters.
 */
package com.ixtatra.android.hnkzy.entity;

/**
 * A day entry of a video listing: the day (yyyyMMdd) and the address of its page.
 */
public class VideoDay {
	private String day;
	private String url;

	public VideoDay(String day, String url) {
		this.day = day;
		this.url = url;
	}
}
