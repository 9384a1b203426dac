/*
 * Confirm-button listener for the appeal dialog: it calls submitAppeal on ShowSuccessActivity
 * first, then closes the DialogHelper it was given rather than the DialogInterface argument.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

import com.example.si_aosclient_sys.util.DialogHelper;

/**
 * 申诉确认对话框监听
 */
class ShowSuccessDismissListener implements DialogInterface.OnClickListener {

    final ShowSuccessActivity activity;
    private final DialogHelper dialog;

    ShowSuccessDismissListener(ShowSuccessActivity outer, DialogHelper dialog) {
        this.activity = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.submitAppeal();
        this.dialog.dismissDialog();
    }
}
