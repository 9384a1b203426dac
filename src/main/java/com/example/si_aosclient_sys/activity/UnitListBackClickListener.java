/*
 * Back button handler that finishes the unit list without setting a result.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class UnitListBackClickListener implements View.OnClickListener {
	final UnitListActivity activity;
	UnitListBackClickListener(UnitListActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
