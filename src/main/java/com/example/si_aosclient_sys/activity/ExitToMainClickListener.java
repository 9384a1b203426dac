/*
 * Button listener for FaceVerifyCallback's invalid-ID dialog: dismisses the dialog, starts
 * MainActivity from the callback's ResultActivity, and finishes that activity so the user does not
 * return to it.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 错误提示对话框监听器
 */
class ExitToMainClickListener implements DialogInterface.OnClickListener {

    final FaceVerifyCallback task;

    ExitToMainClickListener(FaceVerifyCallback outer) {
        this.task = outer;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(this.task.activity, MainActivity.class);
        this.task.activity.startActivity(intent);
        this.task.activity.finish();
    }

}
