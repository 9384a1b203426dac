/*
 * Switches the supplement screen between its domestic and abroad address panels. The checked radio
 * shows one panel and hides the other, and each branch writes si_addressType into the activity's
 * extras.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.example.si_aosclient_sys.R;

/**
 * 境内/境外地址切换
 */
class AddressTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SupplementInfoActivity activity;
	AddressTypeChangeListener(SupplementInfoActivity outer) {
		activity = outer;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.address_domestic) {
			activity.domestic.setVisibility(View.VISIBLE);
			activity.abroad.setVisibility(View.GONE);
			activity.extras.putString("si_addressType", "");
		} else {
			activity.domestic.setVisibility(View.GONE);
			activity.abroad.setVisibility(View.VISIBLE);
			activity.extras.putString("si_addressType", "");
		}
	}
}
