/*
 * Handles the ad-list reply. Each entry's Base64 content is decoded into a file named by ad_name
 * in the ad directory, and a map from ad_type to ad_name is saved as JSON under the "adcheck"
 * preference. AppState.hasAd is set when at least one entry was stored. Any exception is only
 * printed: files written before it stay on disk, and neither the preference nor the flag is
 * updated.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.util.FileUtil;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告列表回调：把广告文件写入广告目录，类型到文件名的对应存为 adcheck
 */
class AdListTask extends BaseHttpTask {
	final SupplementInfoActivity activity;
	AdListTask(SupplementInfoActivity outer, Context context) {
		super(context);
		activity = outer;
	}

	@Override
	protected void onSuccess(Object result) {
		try {
			JSONArray data = JSON.parseObject(result.toString()).getJSONArray("data");
			FileUtil.getInstance(activity).init();
			String dir = FileUtil.adDir();
			Map<String, String> adcheck = new HashMap<String, String>();
			for (int i = 0; i < data.size(); i++) {
				JSONObject ad = data.getJSONObject(i);
				FileOutputStream out = new FileOutputStream(dir + ad.getString("ad_name"));
				out.write(Base64.decode(ad.getString("content"), Base64.DEFAULT));
				out.close();
				// A later entry with the same ad_type replaces the earlier name, so only the last
				// file of each type is recorded in adcheck.
				adcheck.put(ad.getString("ad_type"), ad.getString("ad_name"));
			}
			activity.prefs.put("adcheck", JSON.toJSONString(adcheck));
			AppState.hasAd = !adcheck.isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
