/*
 * Button listener for the payment-pending dialog: it dismisses PayActivity's dialog through the
 * handler's activity and clears the field, so later code sees no open dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 确认中提示对话框监听器
 */
class PayConfirmingClickListener implements DialogInterface.OnClickListener {

    final PayResultHandler handler;

    PayConfirmingClickListener(PayResultHandler outer) {
        this.handler = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.dialog.dismissDialog();
        this.handler.activity.dialog = null;
    }
}
