/*
 * Drives a one-second countdown on the hint screen, then starts live detection with the activity's
 * camera type, using request code 0x14 (20).
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class HintCountdownHandler extends Handler {
	final HintActivity activity;
	HintCountdownHandler(HintActivity hintActivity) {
		activity = hintActivity;
	}
	@Override
	public void handleMessage(Message message) {
		// after three one-second ticks the live detection is started
		if (activity.seconds == 3) {
			Intent i = new Intent(activity, LiveActivity.class);
			i.putExtra("cameraType", HintActivity.cameraType);
			activity.startActivityForResult(i, 0x14);
		} else {
			// Each earlier tick queues message 1 again, so the countdown goes on only while this
			// branch runs. Once the launch branch runs, nothing is queued and the ticks stop.
			activity.handler.sendEmptyMessageDelayed(1, 1000L);
		}
		// The counter advances on both paths. From 0, ticks 0, 1 and 2 reschedule and tick 3
		// launches. The counter then reads 4 and no further message comes.
		activity.seconds++;
	}
}
