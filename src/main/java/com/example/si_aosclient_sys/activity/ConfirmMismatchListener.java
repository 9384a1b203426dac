/*
 * Handles the confirm button of the dialog VerifyResponseTask shows when the chosen insurance type
 * differs from the server's: it closes the dialog and turns off the mismatch check.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class ConfirmMismatchListener implements DialogInterface.OnClickListener {
	final VerifyResponseTask owner;
	ConfirmMismatchListener(VerifyResponseTask verifyResponseTask) {
		owner = verifyResponseTask;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		// Clearing ageChecked means the next verify response skips the mismatch dialog and goes on
		// to the result pages, until a new spinner selection sets it back to true.
		owner.activity.ageChecked = false;
	}
}
