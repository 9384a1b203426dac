/*
 * A bottom bar inflated from view_bottom_bar into this LinearLayout. Its back and action buttons
 * are public so the hosting screen can wire them up, and show opens a separate dialog with
 * view_bottom_panel.
 */
package com.example.si_aosclient_sys.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.si_aosclient_sys.R;

/**
 * 底部栏：返回按钮和一个操作按钮
 */
public class MyBottomView extends LinearLayout {
	public Button backButton;
	public Button actionButton;

	public MyBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this);
		backButton = (Button) findViewById(R.id.bottom_back);
		actionButton = (Button) findViewById(R.id.bottom_action);
	}

	/** Opens the bar's panel for the activity. */
	public void show(Activity activity) {
		// Each call makes a new dialog, so calling twice shows two panels.
		Dialog panel = new Dialog(activity);
		panel.setContentView(R.layout.view_bottom_panel);
		panel.show();
	}
}
