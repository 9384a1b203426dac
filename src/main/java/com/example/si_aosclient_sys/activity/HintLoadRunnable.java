/*
 * Runs the hint activity's file setup: it gets the FileUtil instance for the activity, stores it
 * on the activity, then initialises it.
 */
package com.example.si_aosclient_sys.activity;

import com.example.si_aosclient_sys.util.FileUtil;

class HintLoadRunnable implements Runnable {
	final HintActivity activity;
	HintLoadRunnable(HintActivity hintActivity) {
		activity = hintActivity;
	}
	@Override
	public void run() {
		activity.fileUtil = FileUtil.getInstance(activity);
		activity.fileUtil.init();
	}
}
