/*
 * Button listener for a ResultActivity dialog: it dismisses the dialog it was clicked in, then
 * opens ShowSuccessActivity with the activity's extras.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

/**
 * 校验结果对话框监听器
 */
class ResultDialogClickListener implements DialogInterface.OnClickListener {

    final ResultActivity activity;

    ResultDialogClickListener(ResultActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.openActivity(ShowSuccessActivity.class, false, this.activity.extras);
    }
}
