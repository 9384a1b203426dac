/*
 * Handles the main screen's verify HTTP response. It parses the body as JSON and branches first on
 * "error", then on "result". A "0" or "-1" result saves the user info. It then warns about an
 * insurance-type mismatch, or sends the user to the info display or supplement-info page. A "1"
 * result shows a warning dialog. It reads and writes the shared prefs and the flags that
 * InsuranceTypeSelectedListener and ConfirmMismatchListener also change.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;

class VerifyResponseTask extends BaseHttpTask {
	final MainActivity activity;
	VerifyResponseTask(MainActivity mainActivity, Context context) {
		super(context);
		this.activity = mainActivity;
	}
	@Override
	protected void onBegin() {
		super.onBegin();
		// Closes any dialog already open on the main activity after the base class's begin step.
		this.activity.dialogHelper.dismissDialog();
	}
	@Override
	protected void onSuccess(Object result) {
		this.activity.dialogHelper.dismissDialog();
		System.out.println("返回数据=" + result.toString());
		try {
			JSONObject json = JSON.parseObject(result.toString());

			String error = json.getString("error");

			// Error codes other than err001 and err991 give no toast, so the response ends
			// silently.
			if (StringUtils.isNotEmpty(error)) {

				if (StringUtils.equals("err001", error)) {
					ToastUtil.show(activity, "参数不全");
				} else if (StringUtils.equals("err991", error)) {
					ToastUtil.show(activity, "系统异常");
				}

			} else {

				String res = json.getString("result");

				// Both "0" and "-1" take the same path. Any result value other than these and "1"
				// does nothing.
				if (StringUtils.equals("0", res) || StringUtils.equals("-1", res)) {

					String userinfo = json.getString("userinfo");
					activity.saveSiInfo(userinfo);
					// The mismatch dialog needs three things: a saved server type, ageChecked set,
					// and si_sitype differing from server_sitype. For example, a choice of "1"
					// against a server type of "2" shows the dialog. Confirming it clears
					// ageChecked, so the next response goes to the page branch.
					if (StringUtils.isNotEmpty(activity.prefs.getString("server_sitype"))
                            && activity.ageChecked && !StringUtils.equals(activity.prefs.getString("si_sitype"), activity.prefs.getString("server_sitype"))) {
						activity.dialogHelper = new DialogHelper(activity);
						activity.dialogHelper.showConfirmDialog("提示", "您本次选择的参保险种与上次认证的险种不一致，请确认无误再进行认证！", new ConfirmMismatchListener(this));
					} else {
						String isOneMonth = json.getString("is_one_month");
						String lastverifylog = json.getString("lastverifylog");

						// The previous record is shown only when is_one_month is exactly "1" and
						// lastverifylog is non-empty. Its four fields are copied into prefs for
						// InfoShowActivity.
						if (StringUtils.equals("1", isOneMonth) && StringUtils.isNotEmpty(lastverifylog)) {
							JSONObject object = json.getJSONObject("lastverifylog");
							activity.prefs.putString("server_area", object.getString("insurance_regionname"));
							activity.prefs.putString("server_result", object.getString("verify_result"));
							activity.prefs.putString("server_time", object.getString("create_time"));
							activity.prefs.putString("ssstatus", object.getString("appeal_status"));
							activity.openActivity(InfoShowActivity.class, false, activity.prefs);
						} else {
							activity.openActivity(SupplementInfoActivity.class, false, activity.prefs);
						}
					}
				} else if (StringUtils.equals("1", res)) {
					activity.dialogHelper = new DialogHelper(activity);
					activity.dialogHelper.showConfirmDialog("提示信息", "该身份信息存在被冒用的可能，请到社保部门现场认证。", new DismissListener(this));
				}
			}

		} catch (Exception e) {
			// Any parse or lookup failure inside the try block ends in the same system-error
			// toast.
			e.printStackTrace();
			ToastUtil.show(activity, "系统异常");
		}
	}
}
