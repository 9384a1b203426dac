/*
 * Screen where the user enters a phone number and a code. onCreate binds the two inputs and two
 * buttons, gets the shared HTTP client and a CountdownHandler, then attaches the send and submit
 * listeners. sendVerificationCode takes a map from its caller, shows a progress dialog and posts
 * the map as one JSON "info" field, with SendCodeTask handling the reply.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码输入界面
 */
public class VerifyPhoneNumActivity extends Activity {
	EditText phone,code ;
	Button btn;
	private Button submit;
	private HttpClient networkClient;
	DialogHelper dialogHelper ;
	Handler handler;
	/**
	 * Counter initialised to 60 and left for the listeners and handler to read and change.
	 */
	int count = 60;
	private void initListeners() {
		btn.setOnClickListener(new SendCodeClickListener(this));
		submit.setOnClickListener(new VerifyCodeSubmitListener(this));
	}
	
	/**
	 * 发送短信验证码
	 */
	final void sendVerificationCode(Map<String, String> map) {
		// A new progress dialog is created on each send.
		dialogHelper = new DialogHelper(VerifyPhoneNumActivity.this);
		dialogHelper.showProgressDialog();
		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("info",JSON.toJSONString(map));
		networkClient.post("http://si.example/clientinterface/sendMobilePhoneCode.do",postMap, new SendCodeTask(this, this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifyphonenum);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		btn = (Button) findViewById(R.id.btn);
		submit = (Button) findViewById(R.id.submit);
		networkClient = HttpClient.getInstance(this);
		// Created before initListeners, so it exists by the time any listener runs.
		handler = new CountdownHandler(this);
		initListeners();
	}
}
