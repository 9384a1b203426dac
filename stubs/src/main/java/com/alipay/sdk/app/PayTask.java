// Billing stand-in for the Alipay SDK's PayTask: no payment is made. It answers unpaid (status 4000,
// failure) unless a test's own call to setResultStatus sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	/** For tests only: the status later pay calls answer; null restores the unpaid default. */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? "4000" : status;
	}

	/** Answers at once in the form resultStatus={..};memo={..};result={..}. */
	public String pay(String order) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
