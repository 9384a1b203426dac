/*
 * Returns a typed unit name. The trimmed text is stored in activity.value and, if non-empty, sent
 * back as unit_name with result INTENT_YDX before the list closes. Unlike a list pick, no unit_no
 * is set.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.view.View;

import com.example.si_aosclient_sys.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * 列表中没有的单位，手工输入
 */
class UnitInputClickListener implements View.OnClickListener {
	final UnitListActivity activity;
	UnitInputClickListener(UnitListActivity outer) {
		activity = outer;
	}
	@Override
	public void onClick(View v) {
		activity.value = activity.clicktext.getText().toString().trim();
		if (StringUtils.isEmpty(activity.value)) {
			ToastUtil.show(activity, "请输入单位名称");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("unit_name", activity.value);
		activity.setResult(SupplementInfoActivity.INTENT_YDX, intent);
		activity.finish();
	}
}
