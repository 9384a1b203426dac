/*
 * Shows the result of an identity verification passed in through the launching intent's extras.
 * onCreate fills in the name, region, insurance type, company and photos, then picks a pass or
 * fail layout from the "verifyPeopleResult" string. On either branch it may delete one file from
 * the ad folder, named by the "adcheck" JSON saved in preferences. Some fail results set
 * needsRetry, and when "serverType" is "2" that schedules ShowSuccessRunnable one second later.
 * Pressing back twice in quick succession, close and outApp each release AppState and finish
 * tracked activities.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.FileUtil;
import com.example.si_aosclient_sys.util.ImageUtil;
import com.example.si_aosclient_sys.util.PrefsStore;
import com.example.si_aosclient_sys.view.MyBottomView;
import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShowSuccessActivity extends AbstractActivity {
	private TextView verifyResult, resultName, resultAreas, resultSitype,
			resultCompany ,verifyFail;
	private ImageView cardPhoto, nowShoot;
	private StringBuilder addressText = new StringBuilder();
	private PrefsStore prefs;
	MyBottomView bottomView;
	private Button outAppButton;
	private Bundle intentExtras;

	private boolean needsRetry;
	private long lastBackPressTime;
	private LinearLayout resultFail;

	private void bindViews() {
		resultName = (TextView) findViewById(R.id.result_name);
		verifyResult = (TextView) findViewById(R.id.verify_result);
		resultAreas = (TextView) findViewById(R.id.result_areas);
		resultSitype = (TextView) findViewById(R.id.result_sitype);
		resultCompany = (TextView) findViewById(R.id.result_company);
		cardPhoto = (ImageView) findViewById(R.id.card_photo);
		nowShoot = (ImageView) findViewById(R.id.now_shoot);
		outAppButton = (Button) findViewById(R.id.out_app);
		resultFail = (LinearLayout) findViewById(R.id.result_fail);
		verifyFail = (TextView) findViewById(R.id.verify_fail);
	}

	/**
	 * Compares canonical paths so that ".." segments or symlinks in a config-supplied name cannot
	 * resolve outside the folder. The appended separator stops a sibling such as "/x/ads2/a" from
	 * matching the folder "/x/ads". Any IOException while resolving counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Blanks the saved applicant fields so the next session starts empty; within this class it is
	 * called only on the double-back exit path.
	 */
	private void clearSavedInfo() {
		PrefsStore prefs = PrefsStore.getInstance(this);
		prefs.put("si_name", "");
		prefs.put("si_idnum", "");
		prefs.put("si_mobile", "");
		prefs.put("si_addressType", 0);
		prefs.put("si_cuhome_address", "");
		prefs.put("si_committeeId", "");
		prefs.put("si_insurance_regionid", "");
		prefs.put("si_cuhome_address", "");
	}

	/**
	 * The confirm answer goes to ShowSuccessDismissListener and the cancel answer to
	 * DialogDismissListener, each given the same helper so it can dismiss the dialog.
	 */
	final void showAppealDialog() {
		DialogHelper helper = new DialogHelper(this);
		helper.showConfirmCancelDialog("您的认证未通过，是否申诉？", "提示",
				new ShowSuccessDismissListener(this, helper),
				new DialogDismissListener(this, helper));
	}

	/**
	 * Sends the "sn" and "insurance_regionid" extras as one JSON string under the "info" form key.
	 * The progress dialog shown here is handed to ComplaintCallback through the helper. This
	 * relies on intentExtras having been set by onCreate.
	 */
	final void submitAppeal() {
		DialogHelper helper = new DialogHelper(this);
		helper.showProgressDialog();
		HttpClient client = HttpClient.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("sn", intentExtras.getString("sn"));
		infoMap.put("insurance_regionid",
				intentExtras.getString("insurance_regionid"));
		params.put("info", JSON.toJSONString(infoMap));
		client.post("http://si.acme.example/clientinterface/saveAppealInfo.do", params,
				new ComplaintCallback(this, this, helper));
	}

	/**
	 * Releases AppState and finishes every tracked activity, MainActivity included.
	 */
	public void close(View view) {
		AppState.release();
		EApplication.getInstance().finishAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_success);
		// Every later read assumes the extras are non-null; a launch without extras fails at the
		// first getString.
		intentExtras = getIntent().getExtras();
		bindViews();
		prefs = PrefsStore.getInstance(this);
		cardPhoto.setImageBitmap(null);
		// Region text is province, city and district joined with no separators. For the
		// urban-rural residents' pension type, street and committee are appended and the company
		// row is hidden.
		addressText.append(intentExtras.getString("si_province"));
		addressText.append(intentExtras.getString("si_city"));
		addressText.append(intentExtras.getString("si_district"));
		if (StringUtils.equals("城乡居民养老保险",
				intentExtras.getString("insurancetypeCH"))) {
			resultCompany.setVisibility(View.GONE);
			addressText.append(intentExtras.getString("si_street"));
			addressText.append(intentExtras.getString("si_committee"));
		}
		verifyResult.setText(intentExtras.getString("verifyPeopleResult"));
		resultName.setText(intentExtras.getString("si_name"));
		resultAreas.setText(addressText.toString());
		resultSitype.setText(intentExtras.getString("insurancetypeCH"));
		resultCompany.setText(intentExtras.getString("si_company"));
		nowShoot.setImageBitmap(ImageUtil.decodeBase64Bitmap(intentExtras
				.getString("p1")));
		bottomView = (MyBottomView) findViewById(R.id.success_bottom);

		bottomView.actionButton.setOnClickListener(new ShowSuccessClickListener(this));

		String folderPath = FileUtil.adDir();
		String adcheck = prefs.getString("adcheck");
		Map<String, String> adcheckMap = new HashMap<String, String>();
		// A missing or empty "adcheck" leaves an empty map, so the lookups below return null and
		// nothing is deleted.
		if (StringUtils.isNotEmpty(adcheck)) {
			adcheckMap = JSON.parseObject(adcheck, Map.class);
		}
		if (StringUtils.equals("认证通过",
				intentExtras.getString("verifyPeopleResult"))) {
			// file named in the saved ad config for this result
			if (StringUtils.isNotEmpty(adcheckMap.get("mp31"))
					|| StringUtils.isNotEmpty(adcheckMap.get("MP31"))) {
				// The lowercase key wins, and the uppercase key is used only when the lowercase
				// one is empty; for example, {"MP31":"a.jpg"} yields picName "a.jpg". The file is
				// deleted only if it exists, AppState.hasAd is true, and it resolves inside the ad
				// folder.
				String picName = adcheckMap.get("mp31");
				if (StringUtils.isEmpty(picName)) {
					picName = adcheckMap.get("MP31");
				}
				File pic = new File(folderPath + picName);
				if (null != pic && pic.exists() && AppState.hasAd
						&& isInsideFolder(new File(folderPath), pic)) {
					FileUtil.deleteFile(pic);
				}
			}
			// 展示用户照片
			if (StringUtils.isNotEmpty(intentExtras.getString("swPhoto"))) {
				cardPhoto.setImageBitmap(ImageUtil
						.decodeBase64Bitmap(intentExtras
								.getString("swPhoto")));
			}
		} else {
			// file named in the saved ad config for this result
			if (StringUtils.isNotEmpty(adcheckMap.get("mp32"))
					|| StringUtils.isNotEmpty(adcheckMap.get("MP32"))) {
				String picName = adcheckMap.get("mp32");
				if (StringUtils.isEmpty(picName)) {
					picName = adcheckMap.get("MP32");
				}
				File pic = new File(folderPath + picName);
				if (null != pic && pic.exists() && AppState.hasAd
						&& isInsideFolder(new File(folderPath), pic)) {
					FileUtil.deleteFile(pic);
				}
			}
			// Every non-pass result lands here, including strings that match none of the checks
			// below. In that case the fail block is shown without its message being changed.
			verifyResult.setTextColor(getResources().getColorStateList(
					R.color.red));
			// needsRetry is set for the name/ID mismatch, the failed photo match and the incorrect
			// identity info results. The three results that send the user to an office leave it
			// false.
			if (StringUtils.equals("实名不一致", intentExtras.getString("verifyPeopleResult"))) {
				needsRetry = true;
				verifyFail.setText("姓名或身份证号填写错误，请重新填写");
			}
			if (StringUtils.equals("认证不通过", intentExtras.getString("verifyPeopleResult"))) {
				needsRetry = true;
				verifyFail.setText("实拍照片不合格或与证件照不符，3次不通过请到社保机构办理");
			}
			if (StringUtils.equals("库无", intentExtras.getString("verifyPeopleResult"))) {
				verifyFail.setText("无法使用网络认证服务，请到社保机构办理");
			}
			if (StringUtils.equals("无照片", intentExtras.getString("verifyPeopleResult"))) {
				verifyFail.setText("无法使用网络认证服务，请到社保机构办理");
			}
			if (StringUtils.equals("无法提供服务",
					intentExtras.getString("verifyPeopleResult"))) {
				verifyFail.setText("无法使用网络认证服务，请到社保机构办理");
			}
			if (StringUtils.equals("身份信息不正确",
					intentExtras.getString("verifyPeopleResult"))) {
				needsRetry = true;
				verifyFail.setText("请检查您的身份证号和姓名是否填写正确");
			}
			resultFail.setVisibility(View.VISIBLE);
		}
		// The retry runs only when the "serverType" extra equals "2", posted 1000 ms later on the
		// main thread's looper.
		if (needsRetry) {
			if ("2".equals(intentExtras.getString("serverType"))) {
				new Handler().postDelayed(new ShowSuccessRunnable(this), 1000L);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or one more than 2000 ms after the last, only shows a toast and
			// records the time. A second press within 2000 ms finishes every tracked activity,
			// clears saved info and exits the process. Both cases return true, so the back press
			// is consumed.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				EApplication.getInstance().finishAll();
				clearSavedInfo();
				finish();
				System.exit(0);
				AppState.release();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Unlike close, this keeps MainActivity running. It sets the static MainActivity.clearInputs
	 * flag, then finishes every other tracked activity, this one included.
	 */
	public void outApp(View view) {
		AppState.release();
		MainActivity.clearInputs = true;
		for (Activity page : EApplication.activities) {
			if (!(page instanceof MainActivity)) {
				page.finish();
			}
		}
	}
}
