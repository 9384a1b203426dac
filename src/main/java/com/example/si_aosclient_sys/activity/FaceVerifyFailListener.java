/*
 * Dialog button handler for the supplement screen that only dismisses the dialog it belongs to.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class FaceVerifyFailListener implements DialogInterface.OnClickListener {
	final SupplementInfoActivity activity;
	FaceVerifyFailListener(SupplementInfoActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
