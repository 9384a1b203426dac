/*
 * Closes the dialog it is attached to on the info display screen. It does not use or change the
 * activity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class InfoShowDismissListener implements DialogInterface.OnClickListener {
	final InfoShowActivity activity;
	InfoShowDismissListener(InfoShowActivity infoShowActivity) {
		activity = infoShowActivity;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
