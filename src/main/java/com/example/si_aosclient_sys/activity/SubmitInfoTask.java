/*
 * Handles the supplement submit reply. Unless result is "yes", it toasts and makes the submit
 * button clickable again. On success it saves the listed fields to prefs and stores serverType in
 * extras. It then starts the location upload and ad download for the insurance region and opens
 * HintActivity for a CAMERA_RESULT result.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 提交补充信息回调
 */
class SubmitInfoTask extends BaseHttpTask {
	// the keys initEdittext reads, plus the address typed
	private static final String[] SAVED_KEYS = {"si_province", "si_provinceId", "si_company", "si_company_num",
			"si_mobile", "si_city", "si_cityId", "si_district", "si_districtId", "si_street", "si_streetId",
			"si_committee", "", "si_cuhome_address"};
	final SupplementInfoActivity activity;
	SubmitInfoTask(SupplementInfoActivity outer, Context context) {
		super(context);
		activity = outer;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dialogHelper.dismissDialog();
		JSONObject json = JSON.parseObject(result.toString());
		if (!"yes".equals(json.getString("result"))) {
			ToastUtil.show(activity, "提交失败");
			activity.submit.setClickable(true);
			return;
		}
		// Each key is copied from extras to prefs; a key absent from extras is stored with the
		// null that getString returns.
		for (String key : SAVED_KEYS) {
			activity.prefs.put(key, activity.extras.getString(key));
		}
		activity.extras.putString("serverType", json.getString("serverType"));
		String regionId = activity.extras.getString("insurance_regionid");
		activity.collectUserLocation(regionId);
		activity.loadAdList(regionId);
		activity.startActivityForResult(new Intent(activity, HintActivity.class), SupplementInfoActivity.CAMERA_RESULT);
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		activity.dialogHelper.dismissDialog();
		// Making the button clickable again lets the user retry after a network failure.
		activity.submit.setClickable(true);
	}
}
