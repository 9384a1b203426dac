/*
 * Lets the user photograph an ID card and hands the JPEG back to the caller. onCreate builds the
 * preview surface, a centered hint, and a bottom panel with status, progress and two tagged
 * buttons, then posts HideViewTask to run after three seconds. onResume opens the camera on
 * CameraOpenThread, which calls setupCamera to start the preview on the main thread; onPause stops
 * and releases the camera. Once started, recognizeThread counts progress to 100 and then returns
 * the picture. ScanHandler and the listener objects each receive this activity and work on its
 * fields.
 */
package com.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * 身份证拍照识别界面; the views are built in code. The JPEG comes back to the caller as the result
 * (RESULT_OK, extra "picture"); going back gives RESULT_CANCELED.
 */
public class TRCardScan extends Activity implements SurfaceHolder.Callback
{
	/**
	 * This flag is static, so every instance shares it. It is false until the preview has started
	 * and again after onPause, and onCreate resets it.
	 */
	static boolean canTakePicture;
	static boolean showProgress = true;

	public Camera camera;
	ScanHandler handler;
	boolean isRunning;
	boolean cameraOpenFailed;
	int focusSuccessCount;
	int focusFailCount;
	// -1 while the focus check runs, 1 once a picture has arrived.
	int scanState = -1;
	/**
	 * Stepped by 10 in recognizeThread and reset to 0 by onPictureReady.
	 */
	int progress;
	byte[] pictureData;
	TextView statusText;
	TextView progressText;
	ProgressBar progressBar;
	View overlayView;
	private SurfaceView preview;
	private boolean surfaceReady;

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{
		@Override
		public void onShutter()
		{
		}
	};
	PictureTakenListener jpegCallback = new PictureTakenListener(this);
	AutoFocusListener autoFocusCallback = new AutoFocusListener(this);
	AutoFocusRetryListener focusCheckCallback = new AutoFocusRetryListener(this);

	/**
	 * No recognition engine is linked in: the thread only reports progress, then hands the picture
	 * back.
	 */
	Thread recognizeThread = new Thread()
	{
		@Override
		public void run()
		{
			// The loop runs ten steps of 10, one every 50 ms, so the picture comes back about 500
			// ms after the thread starts from 0. A Thread object can be started only once, so this
			// runs once per activity.
			while (progress < 100)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					// An interrupt ends the thread without setting any result.
					return;
				}
				progress += 10;
				// Message 444 goes out after every step, at 10, 20 and so on up to 100.
				handler.sendEmptyMessage(444);
			}
			// setResult and finish run on the main thread through the handler.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					setResult(RESULT_OK, new Intent().putExtra("picture", pictureData));
					finish();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The handler must exist before anything posts to it, including the delayed HideViewTask
		// below and the camera thread started in onResume.
		handler = new ScanHandler(this);
		canTakePicture = false;

		FrameLayout root = new FrameLayout(this);
		preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		root.addView(preview);
		overlayView = newText("请将身份证正面放在屏幕中间");
		root.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		// 0x80000000 is ARGB black at half opacity, so the preview shows through the panel.
		panel.setBackgroundColor(0x80000000);
		statusText = newText("点击拍照");
		panel.addView(statusText);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
		panel.addView(progressBar);
		progressText = newText("0%");
		progressText.setVisibility(View.GONE);
		panel.addView(progressText);
		LinearLayout buttons = new LinearLayout(this);
		// Width 0 with weight 1 on each button splits the row evenly between the two.
		buttons.addView(newButton("拍照", "takepic"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(newButton("返回", "back"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(buttons);
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		handler.postDelayed(new HideViewTask(this), 3000);
	}

	private TextView newText(String text)
	{
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private Button newButton(String text, String tag)
	{
		Button button = new Button(this);
		button.setText(text);
		// The tests find these buttons by this tag, because they are built in code without ids.
		button.setTag(tag);
		button.setOnClickListener(new ButtonClickListener(this));
		return button;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isRunning = true;
		// The camera is not reopened while it is still held or once a picture has arrived
		// (scanState 1), so coming back to the screen during the countdown does not restart the
		// preview.
		if (camera == null && scanState != 1)
		{
			new CameraOpenThread(this).start();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isRunning = false;
		// Releasing the camera lets other apps use it, and setting it to null makes the next
		// onResume open it again.
		canTakePicture = false;
		if (camera != null)
		{
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Called on CameraOpenThread once the camera is open; the preview starts on the main thread.
	 */
	void setupCamera()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// onPause may have released the camera before this runnable runs.
				if (camera == null)
				{
					return;
				}
				try
				{
					// Without a surface yet the preview runs undisplayed until surfaceCreated gives it one.
					if (surfaceReady)
					{
						camera.setPreviewDisplay(preview.getHolder());
					}
					camera.startPreview();
				}
				catch (Exception e)
				{
					Log.i("trscan", "Camera preview fail!");
					return;
				}
				// Pictures are allowed only after startPreview succeeds; message 110 is then sent
				// to the handler.
				canTakePicture = true;
				handler.sendEmptyMessage(110);
			}
		});
	}

	void goBack()
	{
		// The result is set before finish so that the caller receives RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}

	void onPictureReady()
	{
		// Starting again at 0 gives the countdown its full ten steps.
		progress = 0;
		handler.sendEmptyMessage(444);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		surfaceReady = true;
		// Whichever comes second, the surface or the camera, attaches the display: here if the
		// camera is already open, otherwise in setupCamera.
		if (camera != null)
		{
			try
			{
				camera.setPreviewDisplay(holder);
			}
			catch (IOException e)
			{
				Log.i("trscan", "Camera preview fail!");
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// setupCamera checks this flag to decide whether to attach the display.
		surfaceReady = false;
	}
}
