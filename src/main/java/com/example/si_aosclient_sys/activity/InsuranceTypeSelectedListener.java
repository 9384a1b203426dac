/*
 * Turns the insurance-type spinner choice into the numeric code siType and saves both the label
 * and the code in prefs. VerifyResponseTask later compares that code with the server's.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.AdapterView;

import org.apache.commons.lang3.StringUtils;

class InsuranceTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;
	InsuranceTypeSelectedListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		String selectItem = activity.siTypeSpinner.getSelectedItem()
				.toString();
		// Every selection, even a repeat of the same item, re-arms the mismatch check that
		// ConfirmMismatchListener turns off.
		activity.ageChecked = true;
		activity.prefs.putString("insurancetypeCH", selectItem);
		// The placeholder prompt maps to "0" and the two named pension types to "1" and "2". Any
		// other label falls through to "3", so an added item would be saved as "3".
		if (StringUtils.equals("请选择参保险种", selectItem)) {
			activity.siType = "0";
		} else if (StringUtils.equals("企业职工养老保险", selectItem)) {
			activity.siType = "1";
		} else if (StringUtils.equals("机关事业养老保险", selectItem)) {
			activity.siType = "2";
		} else {
			activity.siType = "3";
		}
		activity.prefs.putString("si_sitype", activity.siType);
	}
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
