/*
 * Button listener for VerifyResultCallback's photo-quality dialog; it only dismisses the dialog,
 * leaving the user on ResultActivity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 校验重试对话框取消监听器
 */
class VerifyRetryDismissListener implements DialogInterface.OnClickListener {

    final VerifyResultCallback task;

    VerifyRetryDismissListener(VerifyResultCallback outer) {
        this.task = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
