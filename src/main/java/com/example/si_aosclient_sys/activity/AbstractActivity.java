/*
 * Base for the app's screens. Each screen registers itself with EApplication when created and
 * unregisters when destroyed. It also gets helpers to start another screen, optionally passing
 * extras and finishing itself, and to show a message as a toast.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 所有界面的基类：登记到 EApplication，打开其他界面
 */
public abstract class AbstractActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		EApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void openActivity(Class cls, boolean finishThis) {
		openActivity(cls, finishThis, null);
	}

	public void openActivity(Class cls, boolean finishThis, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		// This runs after startActivity, so the new screen is already launched when this one
		// leaves the back stack. With finishThis false, pressing back returns here.
		if (finishThis) {
			finish();
		}
	}

	public void showErrorMessage(String message) {
		ToastUtil.show(this, message);
	}
}
