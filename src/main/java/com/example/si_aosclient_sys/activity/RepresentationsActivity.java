/*
 * Final screen of the flow: gotoMain releases app state and finishes every tracked activity except
 * MainActivity, and a second back press within two seconds closes the app and blanks the stored
 * applicant details.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.PrefsStore;

import java.util.List;

public class RepresentationsActivity extends AbstractActivity {
	
	private void resetStoredInfo() {
		// Keys are overwritten with empty values, or 0 for the address type, rather than removed.
		PrefsStore store = PrefsStore.getInstance(this);
		// 清除或重置已存储的参数
		store.put("si_name", "");
		store.put("si_idnum", "");
		store.put("si_mobile", "");
		store.put("si_addressType", 0);
		store.put("si_cuhome_address", "");
		store.put("si_committeeId", "");
		store.put("si_insurance_regionid", "");
		store.put("si_cuhome_address", "");
	}
	
	public void gotoMain(View view){
		AppState.release();
		
		// Static flag telling MainActivity to clear its inputs when it is shown again.
		MainActivity.clearInputs = true;
		
		// 关闭除MainActivity以外的所有Activity
		List<Activity> ls = EApplication.activities;
		// This activity is not a MainActivity, so the loop finishes it too.
		for (Activity activity : ls) {
			if(!(activity instanceof MainActivity)){
				activity.finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_representations);
	}
	
	private long lastBackTime;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// lastBackTime starts at 0, so the first press always shows the toast; two presses
			// 1500 ms apart exit, while presses 2500 ms apart only show the toast again and
			// restart the window.
			if (currentTime - lastBackTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			}
			else {
				EApplication.getInstance().finishAll();
				resetStoredInfo();
				finish();
				System.exit(0);
				AppState.release();
			}
			// Returning true consumes the back key, so the default finish does not run.
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
