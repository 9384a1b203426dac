/*
 * Button listener for FaceVerifyCallback's server-error dialog, doing the same as
 * ExitToMainClickListener: it dismisses the dialog, starts MainActivity from ResultActivity, then
 * finishes ResultActivity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 错误提示对话框监听器
 */
class ExitToMainErrorClickListener implements DialogInterface.OnClickListener {

    final FaceVerifyCallback task;

    ExitToMainErrorClickListener(FaceVerifyCallback outer) {
        this.task = outer;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(this.task.activity, MainActivity.class);
        this.task.activity.startActivity(intent);
        this.task.activity.finish();
    }

}
