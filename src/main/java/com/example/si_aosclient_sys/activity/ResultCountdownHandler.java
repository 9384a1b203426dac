/*
 * Drives ResultActivity's waiting steps through messages. Message 1 asks for the verdict again,
 * and message 2 counts resultState down once per second. Message 3 rechecks every half second
 * until adLoaded is set and the count is at most zero, then opens ShowSuccessActivity.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 校验结果倒数定时处理
 */
class ResultCountdownHandler extends Handler {

    final ResultActivity activity;

    ResultCountdownHandler(ResultActivity outer) {
        this.activity = outer;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.queryResult();
        } else if (msg.what == 2) {
            // Example: a resultState of 3 yields three more messages 2, one second apart, then a
            // message 3 after 500 ms once the count reaches 0.
            if (this.activity.resultState > 0) {
                Message newMsg = new Message();
                newMsg.what = 2;
                --this.activity.resultState;
                sendMessageDelayed(newMsg, 1000);
            } else {
                Message newMsg = new Message();
                newMsg.what = 3;
                sendMessageDelayed(newMsg, 500);
            }
        } else if (msg.what == 3) {
            if (this.activity.adLoaded && this.activity.resultState <= 0) {
                this.activity.openActivity(ShowSuccessActivity.class, false, this.activity.extras);
            } else {
                Message newMsg = new Message();
                newMsg.what = 3;
                sendMessageDelayed(newMsg, 500);
            }
        }
    }
}
