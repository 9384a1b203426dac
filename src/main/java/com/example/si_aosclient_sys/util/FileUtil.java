/*
 * Gives the path of the ad folder on external storage and creates that folder with any missing
 * parents; the singleton keeps no state and does not use its Context.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 广告目录
 */
public class FileUtil {
	private static FileUtil instance;

	private FileUtil() {
	}

	public static synchronized FileUtil getInstance(Context context) {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * 建立广告目录
	 */
	public void init() {
		new File(adDir()).mkdirs();
	}

	/** The ad folder, ending in a separator. */
	public static String adDir() {
		// The path ends in a slash, so callers can append a file name directly.
		return Environment.getExternalStorageDirectory().getPath() + "/acmead/";
	}

	public static void deleteFile(File file) {
		file.delete();
	}
}
