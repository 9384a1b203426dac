/*
 * Button listener for PayOrderCallback's order-error dialog; it dismisses PayActivity's dialog
 * through the callback and sets it to null before the next order attempt.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 错误提示对话框监听器
 */
class PayOrderErrorClickListener implements DialogInterface.OnClickListener {

    final PayOrderCallback task;

    PayOrderErrorClickListener(PayOrderCallback outer) {
        this.task = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.dialog.dismissDialog();
        this.task.activity.dialog = null;
    }
}
