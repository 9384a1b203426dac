/*
 * Sets the live screen's instruction text to the turn-left prompt when run.
 */
package com.example.si_aosclient_sys.activity;

class LiveTurnLeftTip implements Runnable {
	final LiveActivity activity;
	LiveTurnLeftTip(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	@Override
	public void run() {
		activity.orderText.setText("向左转头");
	}
}
