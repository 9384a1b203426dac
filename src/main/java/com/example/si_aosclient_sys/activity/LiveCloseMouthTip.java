/*
 * Sets the live screen's instruction text to the open-and-close-mouth prompt when run.
 */
package com.example.si_aosclient_sys.activity;

class LiveCloseMouthTip implements Runnable {
	final LiveActivity activity;
	LiveCloseMouthTip(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	@Override
	public void run() {
		activity.orderText.setText("请张闭嘴");
	}
}
