/*
 * Closes the error dialog on the main screen. It does not use or change the activity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class MainErrorDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	MainErrorDismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
