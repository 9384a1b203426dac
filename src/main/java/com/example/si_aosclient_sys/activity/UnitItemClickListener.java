/*
 * Returns the tapped unit's unit_name and unit_no with result code INTENT_YDX and closes the unit
 * list. The row JSON comes from whichever adapter the activity currently holds.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

class UnitItemClickListener implements AdapterView.OnItemClickListener {
	final UnitListActivity activity;
	UnitItemClickListener(UnitListActivity outer) {
		activity = outer;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject unit = activity.adapter.getItemJson(position);
		Intent intent = new Intent();
		intent.putExtra("unit_name", unit.getString("unit_name"));
		intent.putExtra("unit_no", unit.getString("unit_no"));
		activity.setResult(SupplementInfoActivity.INTENT_YDX, intent);
		activity.finish();
	}
}
