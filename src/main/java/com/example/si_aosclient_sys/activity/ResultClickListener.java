/*
 * Click listener for ResultActivity that opens the activity's bottom view, with the activity as
 * the argument.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

/**
 * 显示底部视图的点击监听器
 */
class ResultClickListener implements View.OnClickListener {

    final ResultActivity activity;

    ResultClickListener(ResultActivity outer) {
        this.activity = outer;
    }

    public void onClick(View v) {
        this.activity.bottomView.show(this.activity);
    }
}
