package com.ui.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class ScanHandler extends Handler
{
	/**
	 * Held weakly so queued delayed messages do not keep the TRCardScan alive.
	 */
	private final WeakReference scanRef;

	public ScanHandler(TRCardScan trCardScan)
	{
		super();
		this.scanRef = new WeakReference(trCardScan);
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		// Flow: 111 focuses, 222 takes the picture, 333 delivers the JPEG, 110 rechecks focus, 444
		// updates progress, 555 goes back.
		switch (message.what)
		{

		case 222:

			((TRCardScan)this.scanRef.get()).statusText.setText("请稍后,正在识别中...");
			if (((TRCardScan)this.scanRef.get()).camera != null)
			{
				((TRCardScan)this.scanRef.get()).camera.takePicture(((TRCardScan)this.scanRef.get()).shutterCallback, null, ((TRCardScan)this.scanRef.get()).jpegCallback);
			}
			break;

		case 111:
			if (((TRCardScan)this.scanRef.get()).camera != null)
			{
				((TRCardScan)this.scanRef.get()).camera.autoFocus(((TRCardScan)this.scanRef.get()).autoFocusCallback);
			}
			break;

		case 110:

			// The focus-check loop continues only while scanState is -1.
			if (((TRCardScan)this.scanRef.get()).camera != null&&((TRCardScan)this.scanRef.get()).scanState==-1)
			{
				((TRCardScan)this.scanRef.get()).camera.autoFocus(((TRCardScan)this.scanRef.get()).focusCheckCallback);
			}
			break;

		case 555:
			// Ignored once a picture has arrived, because 333 sets scanState to 1.
			if(((TRCardScan)this.scanRef.get()).scanState==0){
			((TRCardScan)this.scanRef.get()).goBack();
			}

			break;

		case 444:
			if (((TRCardScan)this.scanRef.get()).progressText != null)
			{
				((TRCardScan)this.scanRef.get()).progressText.setText(((TRCardScan)this.scanRef.get()).progress + "%");
			}
			if (((TRCardScan)this.scanRef.get()).progressBar != null)
			{
				((TRCardScan)this.scanRef.get()).progressBar.setProgress(((TRCardScan)this.scanRef.get()).progress);
			}
			break;
		case 333:
			((TRCardScan)this.scanRef.get()).pictureData = ((byte[]) message.obj);
			if (((TRCardScan)this.scanRef.get()).camera != null&&((TRCardScan)this.scanRef.get()).isRunning)
			{
				((TRCardScan)this.scanRef.get()).onPictureReady();
			}

			((TRCardScan)this.scanRef.get()).scanState=1;
		
			
			// scanState and the recognize thread are set even when onPictureReady was skipped; a
			// Thread can be started only once, so 333 must arrive at most once.
			if (TRCardScan.showProgress)
			{
				((TRCardScan)this.scanRef.get()).progressBar.setVisibility(View.VISIBLE);
				((TRCardScan)this.scanRef.get()).progressText.setVisibility(View.VISIBLE);
			}

			((TRCardScan)this.scanRef.get()).recognizeThread.start();
			break;

		default:
			break;
		}
	}
	
}
