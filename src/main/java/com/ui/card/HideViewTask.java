package com.ui.card;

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
		// 4 is View.INVISIBLE: hidden but still taking up layout space.
		owner.overlayView.setVisibility(4);
	}
	
}
