/*
 * Keeps a single selection in PayActivity's payment option list. A tap clears the selected flag on
 * every adapter item, marks the tapped item, sets the payment type code and redraws the list.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.si_aosclient_sys.activity.adapter.PayOptionItem;
import com.example.si_aosclient_sys.util.DebugLog;

/**
 * 支付项目点击监听器
 */
class PayItemClickListener implements AdapterView.OnItemClickListener {

    final PayActivity activity;

    PayItemClickListener(PayActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        DebugLog.logDebug(this.activity, "点击了第" + (position + 1) + "个");
        // The item is taken from the row view's tag, so each row must carry its PayOptionItem as
        // its tag.
        PayOptionItem item = (PayOptionItem) view.getTag();
        for (int idx = 0; idx < this.activity.adapter.items.size(); idx++) {
            PayOptionItem payItem = (PayOptionItem) this.activity.adapter.items.get(idx);
            payItem.selected = false;
        }
        item.selected = true;
        // Row 0 selects type 02, which PayOrderCallback runs as Alipay; every other row selects
        // 03, the WeChat path.
        if (position == 0) {
            this.activity.paymentType = "02";
        } else {
            this.activity.paymentType = "03";
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
