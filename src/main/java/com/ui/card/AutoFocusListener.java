/*
 * Autofocus callback for the capture step: success and failure both post message 222 to the
 * owner's handler, which takes the picture, so a failed focus still leads to a capture.
 */
package com.ui.card;

import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

class AutoFocusListener implements Camera.AutoFocusCallback
{
	final TRCardScan owner;

	AutoFocusListener(TRCardScan trcardscan)
	{
		super();
		this.owner = trcardscan;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		if (success)
		{
			Log.i("trscan", "myAutoFocusCallback: success...");

			// On success the capture waits 100 ms. On failure it waits 300 ms and shows a short
			// toast first.
			owner.handler.sendEmptyMessageDelayed(222, 100);

		}
		else
		{
			Toast.makeText(owner.getApplicationContext(), "对焦失败", Toast.LENGTH_SHORT).show();
			owner.handler.sendEmptyMessageDelayed(222, 300);
			Log.i("trscan", "myAutoFocusCallback: 失败");

		}
	}

}
