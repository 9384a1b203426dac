/*
 * Process-wide static flags; release puts every one of them back to its starting value.
 */
package com.example.si_aosclient_sys.core;

/**
 * 全局状态
 */
public class AppState {
	public static boolean siInfoLoaded = false;
	public static boolean payDone = false;
	public static int payStatus = 0;
	public static boolean hasAd = false;

	public static void release() {
		siInfoLoaded = false;
		payDone = false;
		payStatus = 0;
		hasAd = false;
	}
}
