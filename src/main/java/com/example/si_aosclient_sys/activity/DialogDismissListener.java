/*
 * Dialog button listener for ShowSuccessActivity that closes the DialogHelper it was built with,
 * not the DialogInterface passed to onClick.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

import com.example.si_aosclient_sys.util.DialogHelper;

/**
 * 提示对话框消失监听
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

    final ShowSuccessActivity activity;
    private final DialogHelper dialog;

    DialogDismissListener(ShowSuccessActivity outer, DialogHelper dialog) {
        this.activity = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismissDialog();
    }
}
