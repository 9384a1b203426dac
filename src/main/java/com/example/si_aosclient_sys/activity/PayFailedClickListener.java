/*
 * Button listener for the payment-failed dialog; it dismisses PayActivity's current dialog and
 * sets the field to null, leaving the user on the payment page.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 失败提示对话框监听器
 */
class PayFailedClickListener implements DialogInterface.OnClickListener {

    final PayResultHandler handler;

    PayFailedClickListener(PayResultHandler outer) {
        this.handler = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.dialog.dismissDialog();
        this.handler.activity.dialog = null;
    }
}
