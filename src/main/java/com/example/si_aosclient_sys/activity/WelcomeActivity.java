/*
 * Splash screen that compares the installed versionCode with the one saved in PrefsStore. A newer
 * build saves its code and opens GuideActivity at once, so the guide appears once per upgrade;
 * otherwise WelcomeJumpRunnable is posted to run after two seconds.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.PrefsStore;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends AbstractActivity {
	PrefsStore prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		prefs = PrefsStore.getInstance(this);
		Handler mHandler = new Handler();
		int version = prefs.getInt("si_version");
		// Stays 0 if the package lookup fails.
		int curVersionCode = 0;
		try {
			curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println( "getVersionCode(Context context)" + " NameNotFoundException =" + e.getMessage());
		}
		// For example, stored 3 and installed 4 saves 4 and shows the guide; on the next launch 4
		// is not greater than 4, so the delayed jump runs.
		if (curVersionCode > version) {
			prefs.put("si_version", curVersionCode);
			startActivity(new Intent(this, GuideActivity.class));
			finish();
		} else {
			// The delay is 2000 ms.
			mHandler.postDelayed(new WelcomeJumpRunnable(this), 2000);
		}
	}
}
