/*
 * Main screen startup work: it starts an UpdateCheckTask with an empty argument array, then calls
 * the activity's dataLoader.load().
 */
package com.example.si_aosclient_sys.activity;

class MainLoadRunnable implements Runnable {
	final MainActivity activity;
	MainLoadRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void run() {
		new UpdateCheckTask(activity).execute(new String[0]);
		activity.dataLoader.load();
	}
}
