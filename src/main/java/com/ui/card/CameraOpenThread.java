/*
 * Opens the default camera off the UI thread and stores it on the scan screen, which is held only
 * weakly. It then calls setupCamera if a camera is set and the screen is still running.
 */
package com.ui.card;

import android.hardware.Camera;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 启动摄像头线程
 *
 */
 class CameraOpenThread extends Thread
{

	WeakReference<TRCardScan> scanRef;
	public CameraOpenThread(TRCardScan trCardScan )
	{
		super();
		this.scanRef=new WeakReference<TRCardScan>(trCardScan);
	}

	@Override
	public void run()
	{
		super.run();
		
		// Gives up if the screen has already been collected.
		if(this.scanRef==null||this.scanRef.get()==null){return;}
		try
		{
			this.scanRef.get().camera = Camera.open();
		}
		catch (Exception e)
		{
			Log.i("trscan", "Camera open fail!");
			// On an exception the camera assignment never happens.
			this.scanRef.get().cameraOpenFailed = true;
			
		}

		if (this.scanRef.get().camera != null&&this.scanRef.get().isRunning)
		{

			this.scanRef.get().setupCamera();

		}

	}
}
