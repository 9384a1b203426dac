/*
 * Handles the send-code reply, closing the progress dialog in both outcomes. A non-empty error
 * field or a parse failure shows a toast. Otherwise the resend button is disabled and the
 * countdown begins.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * 发送验证码的返回处理
 */
class SendCodeTask extends BaseHttpTask {
	final VerifyPhoneNumActivity activity;
	SendCodeTask(VerifyPhoneNumActivity verifyPhoneNumActivity, Context context) {
		super(context);
		this.activity = verifyPhoneNumActivity;
	}
	@Override
	protected void onSuccess(Object result) {
		this.activity.dialogHelper.dismissDialog();
		try {
			JSONObject json = JSON.parseObject(result.toString());
			if (StringUtils.isNotEmpty(json.getString("error"))) {
				ToastUtil.show(activity, "验证码发送失败");
			} else {
				// The button shows the 60 s wait and stays disabled until CountdownHandler ends it.
				activity.btn.setEnabled(false);
				activity.btn.setText(activity.count + "秒");
				// The first tick comes a second later; CountdownHandler then decrements count and
				// re-posts itself. For example, starting at 60, the button reads 60 seconds and
				// then 59.
				activity.handler.sendEmptyMessageDelayed(1, 1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activity, "系统异常");
		}
	}
	@Override
	protected void onFailure() {
		this.activity.dialogHelper.dismissDialog();
		super.onFailure();
	}
}
