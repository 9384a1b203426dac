/*
 * Button listener for the payment-success dialog: it dismisses and clears PayActivity's dialog,
 * then opens ShowSuccessActivity with the same extras, including the money shown in the dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 支付成功提示对话框监听器
 */
class PaySuccessClickListener implements DialogInterface.OnClickListener {

    final PayResultHandler handler;

    PaySuccessClickListener(PayResultHandler outer) {
        this.handler = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.dialog.dismissDialog();
        this.handler.activity.dialog = null;
        this.handler.activity.openActivity(ShowSuccessActivity.class, false,
                this.handler.activity.extras);
    }
}
