/*
 * Runnable that opens MainActivity and finishes the welcome screen, so back does not return to it.
 */
package com.example.si_aosclient_sys.activity;

/**
 * 欢迎界面停留后进入主界面
 */
class WelcomeJumpRunnable implements Runnable {
	final WelcomeActivity activity;
	WelcomeJumpRunnable(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}
	@Override
	public void run() {
		activity.openActivity(MainActivity.class, true);
	}
}
