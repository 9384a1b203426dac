/*
 * Sets the live screen's instruction text to the raise-head prompt when run.
 */
package com.example.si_aosclient_sys.activity;

class LiveRaiseHeadTip implements Runnable {
	final LiveActivity activity;
	LiveRaiseHeadTip(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	@Override
	public void run() {
		activity.orderText.setText("仰头");
	}
}
