package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.util.Base64;

import com.a.a.b_2;
import com.a.a.e_2;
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
			b_2 data = com.a.a.a_2.b(result.toString()).e("data");
			FileUtil.getInstance(activity).init();
			String dir = FileUtil.adDir();
			Map<String, String> adcheck = new HashMap<String, String>();
			for (int i = 0; i < data.size(); i++) {
				e_2 ad = data.a(i);
				FileOutputStream out = new FileOutputStream(dir + ad.g("ad_name"));
				out.write(Base64.decode(ad.g("content"), Base64.DEFAULT));
				out.close();
				adcheck.put(ad.g("ad_type"), ad.g("ad_name"));
			}
			activity.prefs.put("adcheck", com.a.a.a_2.a(adcheck));
			AppState.hasAd = !adcheck.isEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
