/*
 * Main-thread dispatcher for the scan screen, which it holds weakly: 111 and 110 autofocus with
 * the capture or retry callback, 222 takes the picture, 333 stores the JPEG and starts
 * recognition, 444 refreshes progress, and 555 returns while scanState is 0.
 */
package com.ui.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class ScanHandler extends Handler
{
	private final WeakReference<TRCardScan> scanRef;

	public ScanHandler(TRCardScan trCardScan)
	{
		super();
		this.scanRef = new WeakReference<TRCardScan>(trCardScan);
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{

		case 222:

			this.scanRef.get().statusText.setText("请稍后,正在识别中...");
			if (this.scanRef.get().camera != null)
			{
				this.scanRef.get().camera.takePicture(this.scanRef.get().shutterCallback, null, this.scanRef.get().jpegCallback);
			}
			break;

		case 111:
			if (this.scanRef.get().camera != null)
			{
				this.scanRef.get().camera.autoFocus(this.scanRef.get().autoFocusCallback);
			}
			break;

		case 110:

			// Runs only while scanState is -1. Handling 333 sets it to 1, which ends the retry
			// loop.
			if (this.scanRef.get().camera != null&&this.scanRef.get().scanState==-1)
			{
				this.scanRef.get().camera.autoFocus(this.scanRef.get().focusCheckCallback);
			}
			break;

		case 555:
			if(this.scanRef.get().scanState==0){
			this.scanRef.get().goBack();
			}

			break;

		case 444:
			if (this.scanRef.get().progressText != null)
			{
				// Shows the screen's progress field, which must be updated before 444 is posted.
				this.scanRef.get().progressText.setText(this.scanRef.get().progress + "%");
			}
			if (this.scanRef.get().progressBar != null)
			{
				this.scanRef.get().progressBar.setProgress(this.scanRef.get().progress);
			}
			break;
		case 333:
			this.scanRef.get().pictureData = ((byte[]) message.obj);
			if (this.scanRef.get().camera != null&&this.scanRef.get().isRunning)
			{
				this.scanRef.get().onPictureReady();
			}

			this.scanRef.get().scanState=1;
		
			
			if (TRCardScan.showProgress)
			{
				this.scanRef.get().progressBar.setVisibility(View.VISIBLE);
				this.scanRef.get().progressText.setVisibility(View.VISIBLE);
			}

			// A Thread can start only once, so a second 333 on the same recognizeThread throws.
			this.scanRef.get().recognizeThread.start();
			break;

		default:
			break;
		}
	}
	
}
