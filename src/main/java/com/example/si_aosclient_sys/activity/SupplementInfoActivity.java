/*
 * Collects the user's insurance region, employer, phone and residence address, keeping every
 * choice in the launching Intent's extras bundle and finally posting them to the server. onCreate
 * reads extras before init, which binds views, gets the shared HTTP client and PrefsStore,
 * attaches listeners and fills the fields. The r1–r5 pickers, selectProvince and the unit list all
 * return through onActivityResult, which writes names and ids back into extras and clears every
 * lower level. submit validates that bundle, builds a JSON "info" payload and posts it, and
 * identity-verification results also arrive in onActivityResult and lead to ResultActivity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.LocationHelper;
import com.example.si_aosclient_sys.util.PrefsStore;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;
import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息补充界面
 */
public class SupplementInfoActivity extends AbstractActivity {
	private EditText province, city, district, street, committee, company, mobile, domestic_input_address, abroad_input_address;
	private Button unit_click, domestic_province;
	Button submit;
	private RadioGroup radio_group,camera_group;
	LinearLayout domestic,abroad;
	private LinearLayout layout1, layout2, layout_company;
	/**
	 * Shared state for the whole screen: the launching Intent's extras, changed in place by every
	 * picker result and by submit, then handed whole to ResultActivity; onCreate assumes it is
	 * non-null.
	 */
	Bundle extras;
	/**
	 * Set before each picker launch and passed to it; onActivityResult uses the level echoed back
	 * in the result intent rather than this field.
	 */
	private int level = 2;
	int status = 0;
	private HttpClient networkClient;
	SupplementInfoActivity activity;
	PrefsStore prefs;
	private ImageView image;

	// 村居委会查询返回值
	static int INTENT_CUHOME = 10;
	// 社保单位查询返回值
	static int INTENT_YDX = 110;
	/**
	 * Request code for the unit list, whose successful pick comes back with resultCode INTENT_YDX;
	 * the camera branch reuses INTENT_YDX as its success value in the "result" extra.
	 */
	private static int INTENT_NOTYDX = 1000;
	// 身份验证返回值
	static int CAMERA_RESULT = 30;
	DialogHelper dialogHelper;
	MyBottomView bottomView;
	/**
	 * 初始化
	 */
	private void init() {
		// Order matters: initData and initListeners use the views found by initView, and
		// initEdittext needs prefs from initData and extras set by onCreate.
		initView();
		initData();
		initListeners();
		initEdittext();
	}

	private void initView() {
		province = (EditText) findViewById(R.id.province);// 省级地名
		city = (EditText) findViewById(R.id.city);
		street = (EditText) findViewById(R.id.street);
		district = (EditText) findViewById(R.id.district);
		committee = (EditText) findViewById(R.id.residents_committee);// 社区居委会
		company = (EditText) findViewById(R.id.company);
		mobile = (EditText) findViewById(R.id.mobile);
		domestic_input_address = (EditText) findViewById(R.id.domestic_input_address);// 境内地址详情
		abroad_input_address = (EditText) findViewById(R.id.abroad_input_address);// 境外地址详情
		unit_click = (Button) findViewById(R.id.unit_click);
		domestic_province = (Button) findViewById(R.id.domestic_province);
		submit = (Button) findViewById(R.id.submit_to_camera);
		camera_group = (RadioGroup) findViewById(R.id.camera_group);
		abroad = (LinearLayout) findViewById(R.id.abroad);
		domestic = (LinearLayout) findViewById(R.id.domestic);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout_company = (LinearLayout) findViewById(R.id.layout_company);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		activity = SupplementInfoActivity.this;
		networkClient = HttpClient.getInstance(activity);
		prefs = PrefsStore.getInstance(activity);
		// initListeners sets a listener on radio_group again, and that later call replaces this
		// one.
		radio_group.setOnCheckedChangeListener(new AddressTypeChangeListener(this));
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		radio_group.setOnCheckedChangeListener(new AddressTypeChangeListener(this));
		camera_group.setOnCheckedChangeListener(new CameraCheckChangeListener(this));
		unit_click.setOnClickListener(new UnitSelectClickListener(this));
	}

	/**
	 * 初始化edittext
	 */
	private void initEdittext(){
		// When the info has not been loaded yet, stored values from PrefsStore overwrite whatever
		// the caller passed, so the fields below show the saved profile; otherwise they show the
		// passed values.
		if (!AppState.siInfoLoaded) {
			// 省级
			extras.putString("si_province", prefs.getString("si_province"));
			extras.putString("si_provinceId", prefs.getString("si_provinceId"));

			// 社保信息
			extras.putString("si_company", prefs.getString("si_company"));
			extras.putString("si_company_num", prefs.getString("si_company_num"));

			// 联系电话
			extras.putString("si_mobile", prefs.getString("si_mobile"));

			// 市级
			extras.putString("si_city", prefs.getString("si_city"));
			extras.putString("si_cityId",prefs.getString("si_cityId"));

			// 区级
			extras.putString("si_district", prefs.getString("si_district"));
			extras.putString("si_districtId", prefs.getString("si_districtId"));

			// 街道级
			extras.putString("si_street", prefs.getString("si_street"));
			extras.putString("si_streetId", prefs.getString("si_streetId"));

			// 社区级
			extras.putString("si_committee", prefs.getString("si_committee"));
			extras.putString("", prefs.getString(""));
		}
		// 市级
		city.setText(extras.getString("si_city"));

		// 区级
		district.setText(extras.getString("si_district"));

		// 省级
		province.setText(extras.getString("si_province"));

		// 街道级
		street.setText(extras.getString("si_street"));

		// 社区级
		committee.setText(extras.getString("si_committee"));

		// 联系电话
		mobile.setText(extras.getString("si_mobile"));

		// 社保信息
		company.setText(extras.getString("si_company"));
	}

	/**
	 * 开启单位列表
	 */
	final void openUnitList(){
		// The unit list is queried by district, so without a chosen district only a toast is
		// shown.
		if (StringUtils.isEmpty(extras.getString("si_districtId"))) {
			ToastUtil.show(this, "");
		} else {
			Intent intent = new Intent(this, UnitListActivity.class);
			intent.putExtra("district", extras.getString("si_districtId"));
			intent.putExtra("insurancetype", extras.getString("si_sitype"));
			// The chosen unit is handled in onActivityResult under INTENT_NOTYDX.
			startActivityForResult(intent, INTENT_NOTYDX);
		}
	}
	
	/**
	 * 地址选择
	 * @param i  2 省级 3 市级 4 区级 5 街道 6 社区
	 * @param regionId   上级地区ID
	 * @param fromaddress   是否为现居住地选择
	 */
	private void openAddressPick(int i, String regionId,boolean fromaddress){
		// regionId is the parent whose children the picker should list; r1 and selectProvince pass
		// null because provinces have no parent.
		Intent intent = new Intent(this, AddressActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("level", i);
		bundle.putString("", regionId);
		// The result branch reads addressNow from the returned extras, where a missing key reads
		// as false and routes the result to the insurance-region hierarchy.
		if(fromaddress) bundle.putBoolean("addressNow", fromaddress);
		intent.putExtras(bundle);
		startActivityForResult(intent, INTENT_CUHOME);
	}

	/**
	 * 上传用户位置
	 * @param regionCode 地区码
	 */
	final void collectUserLocation(String regionCode) {
		// A failed location request is only logged; the coordinates are read straight afterwards,
		// so the post carries whatever LocationHelper holds at that moment.
		try {
			LocationHelper.requestLocation(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", extras.getString("si_name"));
		map.put("", extras.getString(""));
		map.put("longitude", String.valueOf(LocationHelper.longitude));
		// Latitude is sent under the key "dimension".
		map.put("dimension", String.valueOf(LocationHelper.latitude));
		map.put("regioncode", regionCode);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("info", JSON.toJSONString(map));
		// The whole map goes as one JSON string under "info"; CollectLocationTask receives the
		// response.
		networkClient.post("http://si.example/clientinterface/collectUserLocation.do", post_map, new CollectLocationTask(this, this));
	}

	/**
	 * 加载广告列表，地区码最多取前6位
	 * @param areaCode 地区码
	 */
	final void loadAdList(String areaCode) {
		// For example "3201020001" (10 characters) becomes "320102", while a code of 6 or fewer
		// characters passes unchanged; a null areaCode throws NullPointerException here.
		String area = areaCode.length() > 6 ? areaCode.substring(0, 6) : areaCode;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ad_type", "");
		map.put("province", "");
		map.put("city", "");
		map.put("area", area);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("info", JSON.toJSONString(map));
		networkClient.post("http://si.example/clientinterface/getSIAdList.do", post_map, new AdListTask(this, this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The address picker signals a pick by returning INTENT_CUHOME as its result code; any
		// other result code, such as leaving the picker, changes nothing.
		if (requestCode == INTENT_CUHOME && resultCode == INTENT_CUHOME) {
			Bundle extras2 = intent.getExtras();
			int lvl = extras2.getInt("level");
			String id = extras2.getString("regionid");
			String name = extras2.getString("regionname");
			boolean fromaddress = extras2.getBoolean("addressNow");
			
			// A residence pick only updates the residence text and si_committeeId, leaving the
			// insurance-region levels and company untouched.
			if(fromaddress){
				domestic_province.setText(name);
				extras.putString("si_cuhome_address", name);
				extras.putString("si_committeeId", id);
			}else{
				// Each level clears every level below it and the company, because lower ids were
				// chosen under the old parent and the unit list depends on the district; for
				// example a new city (3) keeps the province but empties district, street,
				// committee and company.
				switch (lvl) {
				case 2:
					province.setText(name);
					extras.putString("si_province", name);
					extras.putString("si_provinceId", id);
					city.setText("");
					extras.putString("si_city", "");
					extras.putString("si_cityId", "");
					district.setText("");
					extras.putString("si_district", "");
					extras.putString("si_districtId", "");
					street.setText("");
					extras.putString("si_street", "");
					extras.putString("si_streetId", "");
					committee.setText("");
					extras.putString("si_committee", "");
					extras.putString("", "");
					extras.putString("si_company", "");
					extras.putString("si_company_num", "");
					company.setText("");
					break;
				case 3:
					city.setText(name);
					extras.putString("si_city", name);
					extras.putString("si_cityId", id);
					district.setText("");
					extras.putString("si_district", "");
					extras.putString("si_districtId", "");
					street.setText("");
					extras.putString("si_street", "");
					extras.putString("si_streetId", "");
					committee.setText("");
					extras.putString("si_committee", "");
					extras.putString("", "");
					extras.putString("si_company", "");
					extras.putString("si_company_num", "");
					company.setText("");
					break;
				case 4:
					district.setText(name);
					extras.putString("si_district", name);
					extras.putString("si_districtId", id);
					street.setText("");
					extras.putString("si_street", "");
					extras.putString("si_streetId", "");
					committee.setText("");
					extras.putString("si_committee", "");
					extras.putString("", "");
					extras.putString("si_company", "");
					extras.putString("si_company_num", "");
					company.setText("");
					break;
				case 5:
					street.setText(name);
					extras.putString("si_street", name);
					extras.putString("si_streetId", id);
					committee.setText("");
					extras.putString("si_committee", "");
					extras.putString("", "");
					extras.putString("si_company", "");
					extras.putString("si_company_num", "");
					company.setText("");
					break;
				case 6:
					committee.setText(name);
					extras.putString("si_committee", name);
					extras.putString("", id);
					extras.putString("si_company", "");
					extras.putString("si_company_num", "");
					company.setText("");
					break;
				}		
			}
		} else if (requestCode == CAMERA_RESULT && intent != null) {
			dialogHelper = new DialogHelper(activity);
			int result_code = intent.getIntExtra("result", 0);
			String result_string = "";
			// INTENT_YDX (110) marks success; for example 103 shows the keep-face-in-frame
			// message, and an unlisted code such as 105 is shown as "105".
			if (result_code != INTENT_YDX) {
				if (result_code == 107 || result_code == 102) {
					result_string = "";
				} else if (result_code == 100) {
					result_string = "请保证镜头前只出现一张人脸";
				} else if (result_code == 103 || result_code == 101) {
					result_string = "验证过程中请不要将面部挪出镜头";
				} else if (result_code == 108) {
					result_string = "";
				} else if (result_code == 109) {
					result_string = "未捕捉到可信人脸";
				} else if (result_code == 0) {
					result_string = "用户取消验证";
				} else {
					result_string = result_code + "";
				}
				dialogHelper.showConfirmDialog("", result_string, new FaceVerifyFailListener(this));
			} else {
				String firstExtra = intent.getStringExtra("");
				String secondExtra = intent.getStringExtra("");
				String thirdExtra = intent.getStringExtra("");
				// All three values must be present before moving on; if any is empty a confirm
				// dialog with VerifyDataMissingListener is shown instead.
				if (StringUtils.isEmpty(firstExtra) || StringUtils.isEmpty(secondExtra) || StringUtils.isEmpty(thirdExtra)) {
					dialogHelper.showConfirmDialog("", "", new VerifyDataMissingListener(this));
				} else {
					extras.putString("", firstExtra);
					extras.putString("", secondExtra);
					extras.putString("", thirdExtra);
					// The full extras bundle, including every region, company and verification
					// value, is passed on to ResultActivity.
					openActivity(ResultActivity.class, false, extras);
				}
			}
		} else if (requestCode == INTENT_NOTYDX && resultCode == INTENT_YDX && intent != null) {
			Bundle extras2 = intent.getExtras();
			extras.putString("si_company", extras2.getString("unit_name"));
			extras.putString("si_company_num", extras2.getString("unit_no"));
			company.setText(extras2.getString("unit_name"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplement);
		// Must be read before init, because initEdittext and the listeners read and write this
		// bundle.
		extras = getIntent().getExtras();
		image = (ImageView) findViewById(R.id.image);
		init();
		bottomView = (MyBottomView) findViewById(R.id.ss_bottom);
		bottomView.backButton.setOnClickListener(new SupplementBackClickListener(this));
		bottomView.actionButton.setOnClickListener(new SupplementClickListener(this));
		// The insurance type picks which rows are visible: the matched types show layout_company
		// and hide layout1 and layout2, clearing street text and ids; any other type shows the
		// region rows and clears the company.
		String si_sitype = extras.getString("si_sitype");
		if (StringUtils.equals("", si_sitype)) {
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout_company.setVisibility(View.VISIBLE);
			street.setText("");
			committee.setText("");
			extras.putString("si_street", "");
			extras.putString("si_streetId", "");
			extras.putString("si_street", "");
			extras.putString("si_streetId", "");
		} else if (StringUtils.equals("", si_sitype)) {
			layout_company.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			street.setText("");
			committee.setText("");
			extras.putString("si_street", "");
			extras.putString("si_streetId", "");
			extras.putString("si_street", "");
			extras.putString("si_streetId", "");
		} else {
			layout_company.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.VISIBLE);
			company.setText("");
			extras.putString("si_company", "");
			extras.putString("si_company_num", "");
		}
	}

	/**
	 * 选择省级地址
	 * @param view
	 */
	public void r1(View view) {
		level = 2;
		openAddressPick(level,null,false);
	}

	/**
	 * 选择市级地址
	 * @param view
	 */
	public void r2(View view) {
		level = 3;
		// Each picker passes the id of the level above, so r2–r5 need the previous level picked
		// first; after a higher-level change the lower ids are empty.
		openAddressPick(level,extras.getString("si_provinceId"),false);
	}

	/**
	 * 选择区级地址
	 * @param view
	 */
	public void r3(View view) {
		level = 4;
		openAddressPick(level,extras.getString("si_cityId"),false);
	}

	/**
	 * 选择街道地址
	 * @param view
	 */
	public void r4(View view) {
		level = 5;
		openAddressPick(level,extras.getString("si_districtId"),false);
	}

	/**
	 * 选择社区居委会
	 * @param view
	 */
	public void r5(View view) {
		level = 6;
		openAddressPick(level,extras.getString("si_streetId"),false);
	}

	/**
	 * 选择现居住地所属省
	 * @param view
	 */
	public void selectProvince(View view) {
		// Opens at province level with the residence flag, so the result goes to the residence
		// branch instead of the region hierarchy.
		level = 2;
		openAddressPick(level, null,true);
	}

	/**
	 * 提交用户信息
	 * @param view
	 */
	public void submit(View view) {
		// Name and identity value are required before anything else; the button stays clickable so
		// the user can retry.
		if (StringUtils.isEmpty(extras.getString("")) || StringUtils.isEmpty(extras.getString("si_name"))) {
			ToastUtil.show(activity, "");
			submit.setClickable(true);
			return;
		}
		// Disabling the button stops a second post while this one is pending; each failed check
		// below dismisses the progress dialog and re-enables it.
		submit.setClickable(false);
		dialogHelper = new DialogHelper(activity);
		dialogHelper.showProgressDialog();
		// Spaces are stripped anywhere in the number, so "138 0000 0000" becomes "13800000000" and
		// passes the 11-character check; only length is checked, not that every character is a
		// digit.
		String tel = mobile.getText().toString().trim().replaceAll(" ", "");
		String address = abroad_input_address.getText().toString().trim().replaceAll(" ", "");
		// 省级地名
		if (StringUtils.isEmpty(extras.getString("si_provinceId"))) {
			dialogHelper.dismissDialog();
			ToastUtil.show(activity, "");
			submit.setClickable(true);
			return;
		}
		// 市级地名
		if (StringUtils.isEmpty(extras.getString("si_cityId"))) {
			dialogHelper.dismissDialog();
			ToastUtil.show(activity, "");
			submit.setClickable(true);
			return;
		}
		// 区级地名
		if (StringUtils.isEmpty(extras.getString("si_districtId"))) {
			dialogHelper.dismissDialog();
			ToastUtil.show(activity, "");
			submit.setClickable(true);
			return;
		}
		// The typed company name is written back, so manual edits replace the name chosen from the
		// unit list.
		String companyName = company.getText().toString().replaceAll(" ", "");
		extras.putString("si_company", companyName);
		if (StringUtils.isEmpty(tel)) {
			dialogHelper.dismissDialog();
			ToastUtil.show(activity, "请输入手机号!");
			submit.setClickable(true);
			return;
		} else if (tel.length() != 11) {
			dialogHelper.dismissDialog();
			ToastUtil.show(activity, "请输入11位手机号!");
			submit.setClickable(true);
			return;
		} else {
			extras.putString("si_mobile", tel);
		}

		// Depending on si_addressType, the residence address comes from the domestic field or the
		// abroad field read above; any other type keeps the existing si_cuhome_address.
		if (StringUtils.equals(extras.getString("si_addressType"), "")) {
			address = domestic_input_address.getText().toString().replaceAll(" ", "");
			extras.putString("si_cuhome_address", address);
		} else if (StringUtils.equals(extras.getString("si_addressType"), "")) {
			extras.putString("si_cuhome_address", address);
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("user_name", extras.getString("si_name"));
		map.put("", extras.getString(""));
		map.put("user_unit", extras.getString("si_company"));
		// Outside the two matched types, insurance_regionid is the most specific id available,
		// falling back to streetId and then districtId; for example a chosen street with no
		// committee sends streetId, while the matched types always send districtId.
		if (!StringUtils.equals(extras.getString("si_sitype"), "") && !StringUtils.equals(extras.getString("si_sitype"), "")) {
			if (StringUtils.isNotEmpty(extras.getString(""))) {
				extras.putString("insurance_regionid", extras.getString(""));
			} else {
				if (StringUtils.isNotEmpty(extras.getString("si_streetId"))) {
					extras.putString("insurance_regionid", extras.getString("si_streetId"));
				} else {
					extras.putString("insurance_regionid", extras.getString("si_districtId"));
				}
			}
		} else {
			extras.putString("insurance_regionid", extras.getString("si_districtId"));
		}
		map.put("insurance_regionid", extras.getString("insurance_regionid"));
		// si_committeeId is set only by the residence picker, so it is null until that picker has
		// been used.
		map.put("cuhome_region_id", extras.getString("si_committeeId"));
		map.put("cuhome_address", extras.getString("si_cuhome_address"));
		map.put("user_telephone", extras.getString("si_mobile"));
		map.put("insurancetype", extras.getString("si_sitype"));
		map.put("limit_time", "");
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("info", JSON.toJSONString(map));
		// The button stays disabled here; SubmitInfoTask handles the response.
		networkClient.post("http://si.example/clientinterface/socialInsuranceInfoAdd.do", post_map, new SubmitInfoTask(this, activity));
	}

}
