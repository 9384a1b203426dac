package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

import com.example.si_aosclient_sys.core.AppState;

/**
 * 支付完成提示对话框监听器
 */
class PayCompleteClickListener implements DialogInterface.OnClickListener {

    final PayActivity activity;

    PayCompleteClickListener(PayActivity outer) {
        this.activity = outer;
    }

    /**
     * AppState.payDone is always reset. ShowSuccessActivity opens only when AppState.payStatus is 0;
     * otherwise the user stays here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.dismissDialog();
        this.activity.dialog = null;
        AppState.payDone = false;
        if (AppState.payStatus == 0) {
            this.activity.openActivity(ShowSuccessActivity.class, false,
                    this.activity.extras);
        }
    }
}
