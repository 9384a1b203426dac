/*
 * Fills seven text views from same-named string extras of the launch intent. It also wires the
 * bottom view's action button to a HistoricalRecordsClickListener, which gets this activity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.view.MyBottomView;

/**
 * Shows the latest verification record found by the history query.
 */
public class HistoricalRecordsActivity extends AbstractActivity {
	MyBottomView bottomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historical_records);
		// A missing extra makes getStringExtra return null, and setText(null) leaves that field
		// blank rather than failing.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.record_services_type)).setText(intent.getStringExtra("services_type"));
		((TextView) findViewById(R.id.record_appeal_status)).setText(intent.getStringExtra("appeal_status"));
		((TextView) findViewById(R.id.record_time)).setText(intent.getStringExtra("time"));
		((TextView) findViewById(R.id.record_sitype)).setText(intent.getStringExtra("sitype"));
		((TextView) findViewById(R.id.record_result)).setText(intent.getStringExtra("result"));
		((TextView) findViewById(R.id.record_area)).setText(intent.getStringExtra("area"));
		((TextView) findViewById(R.id.record_sn)).setText(intent.getStringExtra("sn"));
		// findViewById finds the bottom view only because setContentView has already inflated the
		// layout. actionButton is read directly as a field of MyBottomView.
		bottomView = (MyBottomView) findViewById(R.id.records_bottom);
		bottomView.actionButton.setOnClickListener(new HistoricalRecordsClickListener(this));
	}
}
