/*
 * Region picker. On create it posts a parent region, read from the launch extras, to the
 * region-list service with an AddressCallback. refreshList then shows addressData in the list.
 * Tapping a row returns the chosen regionid and regionname, together with the level and addressNow
 * values it was opened with, as result INTENT_CUHOME, and then closes the screen.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.activity.adapter.RegionAdapter;
import com.example.si_aosclient_sys.core.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 地区选择
 */
public class AddressActivity extends AbstractActivity implements AdapterView.OnItemClickListener {
	/**
	 * Region rows that refreshList hands to a new RegionAdapter. The field is package-private, so
	 * other classes in this package can set it.
	 */
	JSONArray addressData;
	private ListView list;
	private RegionAdapter adapter;
	private int level;
	private boolean addressNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		list = (ListView) findViewById(R.id.address_list);
		list.setOnItemClickListener(this);
		Bundle extras = getIntent().getExtras();
		level = extras.getInt("level");
		addressNow = extras.getBoolean("addressNow");
		Map<String, String> map = new HashMap<String, String>();
		map.put("father", extras.getString(""));
		Map<String, String> post_map = new HashMap<String, String>();
		// The parent map is sent as one JSON string under the single form field "info".
		post_map.put("info", JSON.toJSONString(map));
		HttpClient.getInstance(this).post("http://si.example/clientinterface/getRegionList.do", post_map, new AddressCallback(this, this));
	}

	final void refreshList() {
		adapter = new RegionAdapter(addressData, this);
		list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject region = adapter.getItemJson(position);
		Intent intent = new Intent();
		intent.putExtra("level", level);
		intent.putExtra("regionid", region.getString("regionid"));
		intent.putExtra("regionname", region.getString("regionname"));
		intent.putExtra("addressNow", addressNow);
		// level and addressNow go back unchanged from the opening extras, alongside the picked
		// region.
		setResult(SupplementInfoActivity.INTENT_CUHOME, intent);
		finish();
	}
}
