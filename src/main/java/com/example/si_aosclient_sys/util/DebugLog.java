/*
 * Logs a debug line tagged with the simple class name of the given context.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.util.Log;

public class DebugLog {
	public static void logDebug(Context context, String msg) {
		Log.d(context.getClass().getSimpleName(), msg);
	}
}
