/*
 * When run, sets actionStarted on the live activity to true. It has no other effect.
 */
package com.example.si_aosclient_sys.activity;

class LiveReadyRunnable implements Runnable {
	final LiveActivity activity;
	LiveReadyRunnable(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	@Override
	public void run() {
		activity.actionStarted = true;
	}
}
