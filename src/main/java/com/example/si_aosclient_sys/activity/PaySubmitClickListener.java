/*
 * Click listener for PayActivity that opens the activity's bottom view, passing the activity
 * itself to show.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

/**
 * 显示底部视图的点击监听器
 */
class PaySubmitClickListener implements View.OnClickListener {

    final PayActivity activity;

    PaySubmitClickListener(PayActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomView.show(this.activity);
    }
}
