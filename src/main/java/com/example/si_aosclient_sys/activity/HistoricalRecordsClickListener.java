package com.example.si_aosclient_sys.activity;

import android.view.View;

/**
 * Click handler on the historical records screen: it opens that activity's bottomView, anchored to
 * the activity itself.
 */
class HistoricalRecordsClickListener implements View.OnClickListener {
	final HistoricalRecordsActivity activity;
	HistoricalRecordsClickListener(HistoricalRecordsActivity historicalRecordsActivity) {
		activity = historicalRecordsActivity;
	}
	@Override
	public void onClick(View view) {
		this.activity.bottomView.show(this.activity);
	}
}
