/*
 * Runnable that makes the owner's overlay view invisible, though it still takes layout space.
 */
package com.ui.card;

import android.view.View;

class HideViewTask implements Runnable
{
	final TRCardScan owner;

	HideViewTask(TRCardScan card)
	{
		owner = card;
	}

	@Override
	public void run()
	{
		owner.overlayView.setVisibility(View.INVISIBLE);
	}
	
}
