/*
 * Routes clicks by view tag: "takepic" starts a capture by posting message 111 (autofocus, then
 * picture), and "back" calls goBack.
 */
package com.ui.card;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final TRCardScan owner;

	ButtonClickListener(TRCardScan trcardscan)
	{
		owner = trcardscan;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getTag().equals("takepic"))
		{
			if (TRCardScan.canTakePicture)
			{
				if (owner.camera != null)
				{
					// Clearing the shared static flag first makes repeat taps do nothing.
					TRCardScan.canTakePicture = false;
					owner.handler.sendEmptyMessage(111);
				}
			}
		}
		else if (view.getTag().equals("back"))
		{
			owner.goBack();
		}
	}

}
