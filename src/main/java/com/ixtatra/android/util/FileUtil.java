/*
 * Makes sure a file or directory exists at a path and returns it as a File, creating whatever is
 * missing.
 */
package com.ixtatra.android.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * A path ending in "/" is made as a directory; any other path as an empty file whose parent
	 * directories are made first. An existing path is left as it is.
	 */
	public static File creatFileIfNotExist(String path) {
		File file = new File(path);
		if (!file.exists()) {
			if (path.endsWith("/")) {
				file.mkdirs();
			} else {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				try {
					// An IOException here is ignored, and the File is returned either way, so
					// callers that need the file should check exists().
					file.createNewFile();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}
}
