/*
 * Requires both the trimmed phone and code fields to be non-empty, with a toast naming the first
 * one missing. Otherwise it returns them as "phone" and "code" with RESULT_OK and closes the
 * screen.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.si_aosclient_sys.util.ToastUtil;

class VerifyCodeSubmitListener implements View.OnClickListener {
	final VerifyPhoneNumActivity activity;
	VerifyCodeSubmitListener(VerifyPhoneNumActivity verifyPhoneNumActivity) {
		activity = verifyPhoneNumActivity;
	}
	/**
	 * Hands the phone and code back to the caller, which checks the code.
	 */
	@Override
	public void onClick(View view) {
		String mobile = activity.phone.getText().toString().trim();
		String verifyCode = activity.code.getText().toString().trim();
		// Here the phone only has to be non-empty; the eleven-digit check is applied only when
		// sending the code.
		if (mobile.length() == 0) {
			ToastUtil.show(activity, "请输入手机号码");
		} else if (verifyCode.length() == 0) {
			ToastUtil.show(activity, "请输入验证码");
		} else {
			Intent intent = new Intent();
			intent.putExtra("phone", mobile);
			intent.putExtra("code", verifyCode);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
