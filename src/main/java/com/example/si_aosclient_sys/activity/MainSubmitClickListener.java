/*
 * Submit click on the main screen: it opens the activity's bottomView, anchored to the activity.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class MainSubmitClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainSubmitClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onClick(View view) {
		activity.bottomView.show(activity);
	}
}
