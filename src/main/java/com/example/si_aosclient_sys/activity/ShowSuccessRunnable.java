/*
 * Runnable that calls showAppealDialog on ShowSuccessActivity, so the dialog appears wherever the
 * runnable is posted.
 */
package com.example.si_aosclient_sys.activity;

/**
 * 申诉显示执行者
 */
class ShowSuccessRunnable implements Runnable {

    final ShowSuccessActivity activity;

    ShowSuccessRunnable(ShowSuccessActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        this.activity.showAppealDialog();
    }
}
