/*
 * Counts the resend button down once per second by re-sending message 1 with a one-second delay
 * until count reaches zero.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Handler;
import android.os.Message;

import com.example.si_aosclient_sys.R;

/**
 * 验证码重发倒计时
 */
class CountdownHandler extends Handler {
	final VerifyPhoneNumActivity activity;
	CountdownHandler(VerifyPhoneNumActivity verifyPhoneNumActivity) {
		activity = verifyPhoneNumActivity;
	}
	@Override
	public void handleMessage(Message message) {
		activity.count--;
		if (activity.count > 0) {
			activity.btn.setText(activity.count + "秒");
			sendEmptyMessageDelayed(1, 1000L);
		} else {
			activity.btn.setEnabled(true);
			activity.btn.setText(R.string.phone_send_code);
			// Reset to 60 so the next send starts a full countdown. For example, when count is 1,
			// the decrement gives 0 and lands here.
			activity.count = 60;
		}
	}
}
