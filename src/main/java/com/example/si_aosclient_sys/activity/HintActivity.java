/*
 * Hint screen shown before face capture. On create, its HintCountdownHandler first runs a
 * HintLoadRunnable and then receives message 1, both in posting order. A result for request code
 * 0x14 is passed back unchanged to whoever started this screen, and the screen then closes.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.FileUtil;

/**
 * 人脸识别前的提示页，倒数后开启活体检测
 */
public class HintActivity extends AbstractActivity {
	// 1 前置 0 后置
	static int cameraType = 1;
	int seconds = 0;
	HintCountdownHandler handler;
	FileUtil fileUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hint);
		handler = new HintCountdownHandler(this);
		handler.post(new HintLoadRunnable(this));
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x14) {
			setResult(resultCode, data);
			finish();
		}
	}
}
