/*
 * Stores the camera choice in the static HintActivity.cameraType: 1 when camera_front is checked,
 * and 0 for any other radio in the group.
 */
package com.example.si_aosclient_sys.activity;

import android.widget.RadioGroup;

import com.example.si_aosclient_sys.R;

/**
 * 前置/后置摄像头选择
 */
class CameraCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SupplementInfoActivity activity;
	CameraCheckChangeListener(SupplementInfoActivity outer) {
		activity = outer;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		HintActivity.cameraType = checkedId == R.id.camera_front ? 1 : 0;
	}
}
