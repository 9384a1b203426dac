/*
 * Shows the three captured photos passed as base64 strings in the intent extras and submits them
 * with the applicant's details for verification. onCreate decodes the photos, turns them 180
 * degrees when the camera type is 0 and writes the turned versions back into the fields and
 * extras, so preview and upload match. The submit button runs loadAd, which shows a stored ad or a
 * progress dialog, checks name and ID number, encrypts both with DesCipher and posts everything
 * with FaceVerifyCallback. queryResult asks for the outcome of order sn, and onActivityResult
 * reports a payment result.
 */
package com.example.si_aosclient_sys.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.util.CryptoException;
import com.example.si_aosclient_sys.util.DesCipher;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.FileUtil;
import com.example.si_aosclient_sys.util.ImageUtil;
import com.example.si_aosclient_sys.util.PrefsStore;
import com.example.si_aosclient_sys.util.ResultHolder;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;
import com.example.si_aosclient_sys.core.AppState;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends AbstractActivity{
	
	private HttpClient apiClient;
	 
	Button submitButton;

	DialogHelper loadingDialog;
	
	boolean adLoaded = false;
	
	/**
	 * Set to 6 when loadAd shows the ad dialog instead of the plain progress dialog.
	 */
	int resultState = 0;
	
	Handler handler;
	
	private ImageView imageP1;

	private ImageView imageP2;
	
	private ImageView imageP3;

	private Bitmap bitmap1;
	
	private Bitmap bitmap2;
	
	private Bitmap bitmap3;
	
	MyBottomView bottomView;
	
	Bundle extras;
	
	private ResultHolder screenInfo;

	private String p1Value;

	private String p2Value;
	
	private String p3Value;
	
	String sn;
	
	/**
	 * Set to this in onCreate and handed to the helpers and callbacks, so loadAd and queryResult
	 * need onCreate to have run.
	 */
	ResultActivity activity;
	
	String isPay;
	
	private void loadAd(){
		
		PrefsStore store = PrefsStore.getInstance(activity);
		
		// disable submit
		submitButton.setClickable(false);
		
		loadingDialog = new DialogHelper(activity);
		
		String adDir = FileUtil.adDir();
		
		String adFilename = "", adFiletype = "";
		
		// The adcheck preference is a JSON map from image extension to ad file name; when it is
		// missing an empty map is used, so every lookup below finds nothing.
		String jsonMap = store.getString("adcheck");
		Map<String, String> adcheck = null;
		if(StringUtils.isNotEmpty(jsonMap)){
			adcheck = JSON.parseObject(jsonMap, Map.class);
		}
		else{
			adcheck = new HashMap<String, String>();
		}
		
		// Extensions are tried in the order gif, jpg, png, GIF, JPG, PNG and the first non-empty
		// one wins; for {jpg: a.jpg, png: b.png} the ad is a.jpg with type jpg.
		if(StringUtils.isNotEmpty(adcheck.get("gif"))){
			adFilename = adcheck.get("gif");
			adFiletype = "gif";
		}
		else if(StringUtils.isNotEmpty(adcheck.get("jpg"))){
			adFilename = adcheck.get("jpg");
			adFiletype = "jpg";
		}
		else if(StringUtils.isNotEmpty(adcheck.get("png"))){
			adFilename = adcheck.get("png");
			adFiletype = "png";
		}
		else if(StringUtils.isNotEmpty(adcheck.get("GIF"))){
			adFilename = adcheck.get("GIF");
			adFiletype = "GIF";
		}
		else if(StringUtils.isNotEmpty(adcheck.get("JPG"))){
			adFilename = adcheck.get("JPG");
			adFiletype = "JPG";
		}
		else if(StringUtils.isNotEmpty(adcheck.get("PNG"))){
			adFilename = adcheck.get("PNG");
			adFiletype = "PNG";
		}
		
		File pendingAd = new File(adDir + adFilename);
		
		// The ad is shown only when its file exists and AppState.hasAd is set; the screen metrics
		// go to the dialog along with the stream and type.
		if(pendingAd != null && pendingAd.exists() && AppState.hasAd){
			try {
				FileInputStream is = new FileInputStream(pendingAd);
				
				DisplayMetrics dm = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(dm); 
				
				loadingDialog.showGifDialog(activity, is, adFiletype, dm);
				resultState = 6;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file cannot be opened, the plain progress dialog is used instead.
				loadingDialog.showProgressDialog();
			}
		}
		else{
			loadingDialog.showProgressDialog();
		}
		
		// 检查参数
		if(StringUtils.isEmpty(extras.getString("si_name"))
				|| StringUtils.isEmpty(extras.getString("si_idnum"))){
			// Without a name or ID number nothing is sent; the dialog is closed and the submit
			// button re-enabled so the user can retry.
			ToastUtil.show(activity, "姓名或身份证号为空");
			loadingDialog.dismissDialog();
			submitButton.setClickable(true);
			return;
		}
		
		Map<String, Object> reqParam = new HashMap<String, Object>();
				
		DesCipher desCipher = new DesCipher();
		String userName = "";
		String idnum = "";
		// If encryption throws, userName and idnum keep their empty initial values and are still
		// sent.
		try {
			// 证件号码加密
			idnum = desCipher.encryptToString(extras.getString("si_idnum"), "REPLACE_WITH_24BYTE_KEY!",  "12345678");
			userName = desCipher.encryptToString(extras.getString("si_name"), "REPLACE_WITH_24BYTE_KEY!",  "12345678");;
		} catch (CryptoException e) {
			e.printStackTrace();
		}
		
		reqParam.put("user_name", userName); // 加密姓名
		reqParam.put("user_idnum", idnum); // 加密身份证
		reqParam.put("insurence_region_id", extras.getString("insurance_regionid")); // 参保地regionId
		reqParam.put("cuhome_region_id", extras.getString("si_committeeId")); // 户籍地regionId
		reqParam.put("cuhome_address", extras.getString("si_cuhome_address")); // 户籍地详细地址
		reqParam.put("user_telephone", extras.getString("si_mobile")); // 联系电话
		reqParam.put("insurancetype", extras.getString("si_sitype")); // 险种类别
		
		reqParam.put("insurence_region_nameplate", extras.getString("si_addressType")); // 所属地
		reqParam.put("remote_region_id", extras.getString("si_committeeId"));// 所属地籍区号
		
		reqParam.put("p1", p1Value); // base64格式
		reqParam.put("p2", p2Value); // base64格式
		reqParam.put("p3", p3Value); // base64格式
		
		reqParam.put("user_unit", extras.getString("si_company")); // 用工单位名
		reqParam.put("user_unit_no", extras.getString("si_company_num")); // 用工单位号码
		
		reqParam.put("device_type", "1");
		
		Map<String, Object> param = new HashMap<String, Object>(); 
		// As in the payment request, the fields travel as one JSON string under the info key.
		param.put("info", JSON.toJSONString(reqParam));
		
		apiClient.post("http://si.example/clientinterface/idcardAndPhoto.do", param, new FaceVerifyCallback(this, activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		extras = getIntent().getExtras();
		
		// Registering with EApplication puts this screen in the list that app-wide finish calls
		// close.
		EApplication.getInstance().addActivity(this);
		
		imageP1 = (ImageView) findViewById(R.id.p1);
		imageP2 = (ImageView) findViewById(R.id.p2);
		imageP3 = (ImageView) findViewById(R.id.p3);
		
		p1Value = extras.getString("p1");
		p2Value = extras.getString("p2");
		p3Value = extras.getString("p3");
		
		bitmap1 = ImageUtil.decodeBase64Bitmap(p1Value);
		bitmap2 = ImageUtil.decodeBase64Bitmap(p2Value);
		bitmap3 = ImageUtil.decodeBase64Bitmap(p3Value);
		
		screenInfo = ResultHolder.getInstance();
		int cameraType = screenInfo.getCameraType();
		// 反向手机，原图反转180度
		if(cameraType == 0){
			bitmap1 = ImageUtil.rotateBitmap(180, bitmap1);
			bitmap2 = ImageUtil.rotateBitmap(180, bitmap2);
			bitmap3 = ImageUtil.rotateBitmap(180, bitmap3);
			
			// The rotated bitmaps are re-encoded and stored back, so loadAd uploads the same
			// orientation the user sees.
			p1Value = ImageUtil.encodeBitmapToBase64(bitmap1);
			p2Value = ImageUtil.encodeBitmapToBase64(bitmap2);
			p3Value = ImageUtil.encodeBitmapToBase64(bitmap3);
			
			extras.putString("p1", p1Value);
			extras.putString("p2", p2Value);
			extras.putString("p3", p3Value);
		}
		
		imageP1.setImageBitmap(bitmap1);
		imageP2.setImageBitmap(bitmap2);
		imageP3.setImageBitmap(bitmap3);
		
		submitButton = (Button) findViewById(R.id.result_submit);
		
		activity = this;
		
		apiClient = HttpClient.getInstance(activity);
		
		handler = new ResultCountdownHandler(this);
		
		bottomView = (MyBottomView) findViewById(R.id.result_bottom);
		
		bottomView.actionButton.setOnClickListener(new ResultClickListener(this));
	}
	
	final void queryResult(){
		
		// Unlike loadAd, these fields are posted directly rather than wrapped in a JSON info
		// string; sn must already be set.
		Map<String, Object> queryParam = new HashMap<String, Object>(); 
		queryParam.put("sn", sn); // 社保卡订单号
		queryParam.put("insurancetype", extras.getString("si_sitype")); // 险种类别
		queryParam.put("insurance_regionid", extras.getString("insurance_regionid")); // 参保地regionid
		
		apiClient.post("http://si.example/clientinterface/getResultBySn.do", queryParam, new VerifyResultCallback(this, activity));
	}
	
	public void click(View view){
		
		loadAd();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A null result intent is ignored and no dialog is shown.
			if (data == null) {
				return;
			}
			/*支付页面返回处理*/
			String msg = "";
			// The result is compared case-insensitively; a value other than success, fail or
			// cancel leaves the message empty.
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			} 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			
			builder.setNegativeButton("确定", new ResultDialogClickListener(this));
			builder.create().show();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Back only closes this screen, returning to the activity below it.
		finish();
	}
}
