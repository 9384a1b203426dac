/*
 * Lets the user pick a payment method and pay an order whose sn, insurance type and region id
 * arrive in the intent extras. onCreate reads the extras and wires the list and submit listeners.
 * btnClick posts an order-info request whose callback gets this activity and the clicked view.
 * startWeChatPay turns returned parameters into a WeChat PayReq, and runAlipayTask runs its task
 * on a worker thread. When the activity is shown again, onStart reads AppState.payDone and
 * payStatus to report the outcome.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.activity.adapter.PayAdapter;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends AbstractActivity{
	
	private HttpClient apiClient;
	
	private ListView payList;
	
	Button chooseButton;
	
	MyBottomView bottomView;
	
	/**
	 * Sent as the payment field of the order request; it starts as 02.
	 */
	String paymentType = "02";
	
	String paySn;
	
	Bundle extras;
	
	PayAdapter adapter;
	
	DialogHelper dialog;
	
	Handler handler = new PayResultHandler(this);
	
	private void init(){
		
		// Must run before setupList, which sets an adapter and listeners on the list and bottom
		// view found here; in the other order those fields are still null.
		bindViews();
		
		setupList();
		
		apiClient = HttpClient.getInstance(this);
		
		chooseButton = (Button) findViewById(R.id.choose_pay_btn);
	}
	
	private void bindViews() {
		payList = (ListView) findViewById(R.id.pay_listview);
		bottomView = (MyBottomView) findViewById(R.id.pay_bottom);
	}
	
	/**
	 * 微信支付
	 * @param payInfo 支付参数信息
	 */
	final void startWeChatPay(String payInfo){
		
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		
		// The pay info must be a JSON object with the keys partnerid, prepayid, noncestr,
		// timestamp, package and sign, each copied into the request below.
		JSONObject info = JSON.parseObject(payInfo);
		
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		if(!api.isWXAppInstalled()) {
			ToastUtil.show(this, "没有安装微信");
		}
		else if (!api.isWXAppSupportAPI()){
			ToastUtil.show(this, "当前版本不支持支付功能");
		}
		else {
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = info.getString("partnerid");
			req.prepayId = info.getString("prepayid");
			req.nonceStr = info.getString("noncestr");
			req.timeStamp = info.getString("timestamp");
			req.packageValue = info.getString("package");
			req.sign = info.getString("sign");
			
			api.sendReq(req);
			
			// The progress dialog opened by btnClick is closed only after the request has been
			// handed to WeChat.
			if(dialog != null){
				dialog.dismissDialog();
				dialog = null;
			}
		}
		
	}
	
	/**
	 * 设置支付方式列表
	 */
	private void setupList() {
		
		payList.setEnabled(true);
		payList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		adapter = new PayAdapter(this);
		payList.setAdapter(adapter);
		payList.setOnItemClickListener(new PayItemClickListener(this));
		
		bottomView.actionButton.setOnClickListener(new PaySubmitClickListener(this));
	}
	
	final void runAlipayTask(){
		
		AlipayRunnable task = new AlipayRunnable(this);
		// A separate thread keeps the task off the UI thread.
		Thread runner = new Thread(task);
		runner.start();
		
	}
	
	public void btnClick(View view){
		
		// Disabled to stop repeat orders while the request is pending; onStart turns it back on
		// once a payment result is flagged.
		chooseButton.setEnabled(false);
		
		dialog = new DialogHelper(this);
		dialog.showProgressDialog();
		
		Map<String, Object> reqParam = new HashMap<String, Object>();
		reqParam.put("sn", extras.getString("sn"));
		reqParam.put("payment", paymentType);
		reqParam.put("insurancetype", extras.getString("si_sitype"));
		reqParam.put("insurance_regionid", extras.getString("insurance_regionid"));
		reqParam.put("ip", "192.168.200.1");
		reqParam.put("weChatAppChannel", "01");
		
		Map<String, Object> param = new HashMap<String, Object>(); 
		// The server takes all fields as one JSON string under the info key.
		param.put("info", JSON.toJSONString(reqParam));
		
		apiClient.post("http://si.example/clientinterface/getPayInfoBySn.do", param, new PayOrderCallback(this, this, view));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		extras = getIntent().getExtras();
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the user comes back from the payment app. Status 0 reads as
		// success, -2 as cancelled, and any other value, e.g. -1, falls to the failure message.
		if(AppState.payDone){
			chooseButton.setEnabled(true);
			String title = "提示";
			String msg = "";
			switch(AppState.payStatus){
				case 0:
					msg = "支付成功";
					break;
				case -2:
					msg = "支付取消,请重新支付";
					break;
				default:
					msg = "支付失败,请重新支付";
					break;
			}
			dialog = new DialogHelper(this);
			dialog.showConfirmDialog(title, msg, new PayCompleteClickListener(this));
		}
	}
	
}
