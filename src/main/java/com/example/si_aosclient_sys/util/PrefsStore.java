/*
 * Wraps the private "si_prefs" preferences. Each getInstance call makes a new wrapper over the
 * same file, and reads default to "" or 0, so a missing key looks the same as a stored default.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences("si_prefs", Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void put(String key, String value) {
		// commit writes before it returns, and its success flag is not used.
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
