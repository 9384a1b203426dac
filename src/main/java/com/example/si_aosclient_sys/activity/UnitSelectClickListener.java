/*
 * Click handler that asks the supplement screen to open its unit list.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class UnitSelectClickListener implements View.OnClickListener {
	final SupplementInfoActivity activity;
	UnitSelectClickListener(SupplementInfoActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(View v) {
		activity.openUnitList();
	}
}
