/*
 * Handles the unit-list reply. It closes the progress dialog and installs a new UnitAdapter built
 * from the reply's data array, which item clicks then read. On failure it shows the network toast
 * and closes the dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.activity.adapter.UnitAdapter;
import com.example.si_aosclient_sys.base.BaseHttpTask;

/**
 * 单位列表回调
 */
class UnitListTask extends BaseHttpTask {
	final UnitListActivity activity;
	UnitListTask(UnitListActivity outer, Context context) {
		super(context);
		activity = outer;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dialog.dismissDialog();
		activity.adapter = new UnitAdapter(JSON.parseObject(result.toString()).getJSONArray("data"), activity);
		activity.list.setAdapter(activity.adapter);
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		activity.dialog.dismissDialog();
	}
}
