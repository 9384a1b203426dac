/*
 * Click listener for ShowSuccessActivity that shows the activity's bottom view, passing the
 * activity to show, as the pay and result pages do.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

/**
 * 显示底部视图的点击监听
 */
class ShowSuccessClickListener implements View.OnClickListener {

    final ShowSuccessActivity activity;

    ShowSuccessClickListener(ShowSuccessActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View view) {
        this.activity.bottomView.show(this.activity);
    }
}
