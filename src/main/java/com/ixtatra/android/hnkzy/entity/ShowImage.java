/*
 * Carries one picture request through HttpConnectionUtil.getPicture. The caller fills in the view
 * and name, the worker thread sets bm, and the same object comes back to the handler on the main
 * thread.
 */
package com.ixtatra.android.hnkzy.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A picture being fetched: the view that shows it, its file name on the server and, once loaded,
 * the bitmap.
 */
public class ShowImage {
	private ImageView imageView;
	private String name;
	private Bitmap bm;

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getBm() {
		return bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}
}
