/*
 * Holds a MainActivity reference for an HTTP request but leaves success handling empty, so any
 * other behaviour comes from BaseHttpTask.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.example.si_aosclient_sys.base.BaseHttpTask;

class MainActivityCallback extends BaseHttpTask {
	final MainActivity mainActivity;

	MainActivityCallback(final MainActivity activity,final Context context) {
		super(context);
		mainActivity = activity;
	}

	// 不处理返回结果
	@Override
	protected void onSuccess(final Object result) {
	}

}
