// Billing stand-in for the WeChat SDK's WXAPIFactory: WeChat counts as not installed unless a test's
// own call to setInstalled says otherwise, and sendReq pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile boolean installed;

	/** For tests only: whether WeChat counts as installed (and supporting pay). */
	public static void setInstalled(boolean value) {
		installed = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
