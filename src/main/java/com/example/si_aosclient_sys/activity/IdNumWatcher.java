/*
 * Clears the ID-number error state on every edit. idCheckPassed is set back to true and the error
 * view is hidden, so a failed check disappears as soon as the user changes the text.
 */
package com.example.si_aosclient_sys.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Any change of the ID text resets the checksum warning.
 */
class IdNumWatcher implements TextWatcher {
	final MainActivity activity;
	IdNumWatcher(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.idCheckPassed = true;
		activity.idNumError.setVisibility(View.GONE);
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
