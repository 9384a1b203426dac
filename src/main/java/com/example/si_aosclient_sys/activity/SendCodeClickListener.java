/*
 * Before asking the activity to send a verification code, checks that the trimmed phone field is
 * exactly eleven digits. For example, ten digits, or digits with a space inside, show a toast and
 * send nothing.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

import com.example.si_aosclient_sys.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SendCodeClickListener implements View.OnClickListener {
	final VerifyPhoneNumActivity activity;
	SendCodeClickListener(VerifyPhoneNumActivity verifyPhoneNumActivity) {
		activity = verifyPhoneNumActivity;
	}
	@Override
	public void onClick(View view) {
		String mobile = activity.phone.getText().toString().trim();
		if (!mobile.matches("\\d{11}")) {
			ToastUtil.show(activity, "请输入11位手机号码");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		activity.sendVerificationCode(map);
	}
}
