/*
 * JPEG callback that stops the preview and hands the image bytes to the owner's handler as message
 * 333. The handler stores them and starts recognition.
 */
package com.ui.card;

import android.hardware.Camera;
import android.os.Message;
import android.util.Log;

class PictureTakenListener implements Camera.PictureCallback
{
	final TRCardScan owner;

	PictureTakenListener(TRCardScan trcardscan)
	{
		super();
		this.owner = trcardscan;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		Log.i("trscan", "myJpegCallback:onPictureTaken...");
		// Null data is dropped with no message sent, and the capture flag is left unchanged.
		if (data != null)
		{

			this.owner.camera.stopPreview();
			Message message = this.owner.handler.obtainMessage();
			message.what = 333;
			message.obj = data;
			this.owner.handler.sendMessage(message);

			TRCardScan.canTakePicture = false;

		}

	}

}
