package com.example.si_aosclient_sys.base;

import android.content.Context;

import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 网络请求回调
 */
public class BaseHttpTask {
	private final Context context;

	public BaseHttpTask(Context context) {
		this.context = context;
	}

	protected void onBegin() {
	}

	protected void onSuccess(Object result) {
	}

	protected void onFailure() {
		ToastUtil.show(context, "网络连接失败,请检查网络");
	}

	/** Called by HttpClient before the request. */
	public final void begin() {
		onBegin();
	}

	/** Called by HttpClient on the main thread: the reply body, or null when the request failed. */
	public final void done(String body) {
		if (body != null) {
			onSuccess(body);
		} else {
			onFailure();
		}
	}
}
