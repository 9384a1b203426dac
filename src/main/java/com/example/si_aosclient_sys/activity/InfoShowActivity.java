/*
 * Shows the server area, result, time and status from the launch extras, then a confirm dialog
 * whose button goes to an InfoShowDismissListener. clickNext opens SupplementInfoActivity with the
 * same extras and keeps this screen on the back stack.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.DialogHelper;

/**
 * Shows the user's verification of the last month before going on to the supplement screen.
 */
public class InfoShowActivity extends AbstractActivity {
	/**
	 * Kept as a field so that clickNext can pass the whole launch bundle on unchanged.
	 */
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_show);
		extras = getIntent().getExtras();
		((TextView) findViewById(R.id.server_area)).setText(extras.getString("server_area"));
		((TextView) findViewById(R.id.server_result)).setText(extras.getString("server_result"));
		((TextView) findViewById(R.id.server_time)).setText(extras.getString("server_time"));
		((TextView) findViewById(R.id.ssstatus)).setText(extras.getString("ssstatus"));
		new DialogHelper(this).showConfirmDialog("提示", "您近一个月内已有认证记录", new InfoShowDismissListener(this));
	}

	public void clickNext(View view) {
		openActivity(SupplementInfoActivity.class, false, extras);
	}
}
