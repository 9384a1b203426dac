/*
 * Callback for the user-location upload. The reply is ignored; only a failed request has an
 * effect, through BaseHttpTask's default network-error toast.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.example.si_aosclient_sys.base.BaseHttpTask;

class CollectLocationTask extends BaseHttpTask {
	final SupplementInfoActivity activity;
	CollectLocationTask(SupplementInfoActivity outer, Context context) {
		super(context);
		activity = outer;
	}

	// 不处理返回结果
	@Override
	protected void onSuccess(Object result) {
	}
}
