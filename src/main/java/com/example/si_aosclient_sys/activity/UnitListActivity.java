/*
 * Shows the employers under one district for one insurance type, fetched from the server once when
 * the screen opens. onCreate reads the district and type passed by the caller, wires the list, the
 * manual-entry button and the back button, then calls fetchUnitAll. That method shows a progress
 * dialog and posts a JSON "info" payload, and UnitListTask receives the response.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.activity.adapter.UnitAdapter;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.view.MyBottomView;

import java.util.HashMap;
import java.util.Map;

/**
 * 单位列表
 */
public class UnitListActivity extends AbstractActivity {
	ListView list;
	Button clicktextbtn;
	private String districtId;
	private String insurancetype;
	String value;
	EditText clicktext;
	UnitAdapter adapter;
	DialogHelper dialog;
	MyBottomView bottomView;
	/**
	 * 加载单位列表
	 */
	private void fetchUnitAll() {
		dialog = new DialogHelper(this);
		dialog.showProgressDialog();
		HttpClient httpClient = HttpClient.getInstance(this);
		Map<String, String> map = new HashMap<String, String>();
		// The district id is sent as the parent ("father") whose units are listed.
		map.put("father", districtId);
		map.put("unit_type", insurancetype);
		Map<String, String> post_map = new HashMap<String, String>();
		post_map.put("info", JSON.toJSONString(map));
		httpClient.post("http://si.example/clientinterface/getUnitList.do", post_map, new UnitListTask(this, this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_list);
		list = (ListView) findViewById(R.id.unit_item);
		clicktext = (EditText) findViewById(R.id.not_find_unit_text);
		clicktextbtn = (Button) findViewById(R.id.unit_edit_btn);
		bottomView = (MyBottomView) findViewById(R.id.unit_bottom);
		bottomView.backButton.setOnClickListener(new UnitListBackClickListener(this));
		// These extras must be read before fetchUnitAll, which sends them; a missing extra leaves
		// that value null in the request.
		districtId = getIntent().getStringExtra("district");
		insurancetype = getIntent().getStringExtra("insurancetype");
		list.setOnItemClickListener(new UnitItemClickListener(this));
		clicktextbtn.setOnClickListener(new UnitInputClickListener(this));
		// Runs last, after the fields it sends and the list listeners are set.
		fetchUnitAll();
	}
}
