/*
 * Back button handler that finishes the supplement screen, returning to whatever started it.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class SupplementBackClickListener implements View.OnClickListener {
	final SupplementInfoActivity activity;
	SupplementBackClickListener(SupplementInfoActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
