/*
 * Builds and shows dialogs on the given context and keeps only the latest one in a field for
 * dismissDialog. Each show method replaces that reference, so an earlier dialog still on screen
 * can no longer be closed through this helper. Every dialog is non-cancelable, so back and outside
 * taps leave it open.
 */
package com.example.si_aosclient_sys.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对话框：进度、确认、确认取消、图片（广告）
 */
public class DialogHelper {
	private final Context context;
	private Dialog dialog;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public void showProgressDialog() {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("请稍候...");
		progress.setCancelable(false);
		dialog = progress;
		dialog.show();
	}

	public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener ok) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", ok).setCancelable(false).create();
		dialog.show();
	}

	/**
	 * Note the argument order: message comes before title, the reverse of showConfirmDialog.
	 */
	public void showConfirmCancelDialog(String message, String title, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).setCancelable(false).create();
		dialog.show();
	}

	/** Shows the image decoded from the stream (gif, jpg or png) across the screen's width. */
	public void showGifDialog(Context context, InputStream is, String type, DisplayMetrics dm) {
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		// decodeStream returns null for data it cannot decode, leaving the image view empty.
		image.setImageBitmap(BitmapFactory.decodeStream(is));
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog = new Dialog(context);
		// The width is the full screen width from dm; adjustViewBounds lets the height follow the
		// image's aspect ratio.
		dialog.setContentView(image, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissDialog() {
		// Does nothing when no dialog has been shown yet or the last one is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
