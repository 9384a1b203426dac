/*
 * Autofocus callback that re-arms focusing by posting message 110. The handler answers 110 by
 * focusing again with this same callback while scanState is -1, which forms a retry loop.
 */
package com.ui.card;

import android.hardware.Camera;
import android.util.Log;

class AutoFocusRetryListener implements Camera.AutoFocusCallback
{
	final TRCardScan owner;

	AutoFocusRetryListener(TRCardScan trcardscan)
	{
		owner = trcardscan;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		if (success)
		{
			owner.focusSuccessCount++;
			// The counters are not reset in this file, so only the first success and the first two
			// failures requeue. For example, a third failure ends the loop.
			if(owner.focusSuccessCount<=1){
			owner.handler.sendEmptyMessage(110);}
			Log.i("trscan", "myAutoFocusCallback1: success..." + owner.focusSuccessCount);

		}
		else
		{
			owner.focusFailCount++;
			if(owner.focusFailCount<=2){
				owner.handler.sendEmptyMessage(110);}
			Log.i("trscan", "myAutoFocusCallback1: 失败...");

		}
	}

}
