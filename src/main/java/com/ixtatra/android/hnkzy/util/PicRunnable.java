/*
 * A Runnable for a background thread that writes one bitmap to disk as a PNG and ignores every
 * failure.
 */
package com.ixtatra.android.hnkzy.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a bitmap as PNG file name in folder dir; nothing is saved without a folder or a name.
 */
public class PicRunnable implements Runnable {
	private final Bitmap bitmap;
	private final String dir;
	private final String name;

	public PicRunnable(Bitmap bitmap, String dir, String name) {
		this.bitmap = bitmap;
		this.dir = dir;
		this.name = name;
	}

	@Override
	public void run() {
		if (bitmap == null || dir == null || name == null) {
			return;
		}
		try {
			File folder = new File(dir);
			// mkdirs also creates missing parent folders. Its result is not checked, so a failure
			// shows up only when opening the stream fails.
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			// PNG is lossless, so compress ignores the quality of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}
}
