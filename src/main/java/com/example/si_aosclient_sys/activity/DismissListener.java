/*
 * Closes the dialog VerifyResponseTask shows when the server reports result "1", and does nothing
 * else.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final VerifyResponseTask owner;
	DismissListener(VerifyResponseTask verifyResponseTask) {
		this.owner = verifyResponseTask;
	}
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
