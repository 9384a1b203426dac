/*
 * Sets the live screen's instruction text to the turn-right prompt when run.
 */
package com.example.si_aosclient_sys.activity;

class LiveTurnRightTip implements Runnable {
	final LiveActivity activity;
	LiveTurnRightTip(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	@Override
	public void run() {
		activity.orderText.setText("向右转头");
	}
}
