/*
 * Click listener for SupplementInfoActivity that shows its bottom view, passing the activity's own
 * activity field rather than the activity object itself.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

/**
 * 补充信息页面点击监听器
 */
class SupplementClickListener implements View.OnClickListener {

    final SupplementInfoActivity activity;

    SupplementClickListener(SupplementInfoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View v) {
        this.activity.bottomView.show(this.activity.activity);
    }
}
